package com.fenvozo.auth.facebook;

import kotlin.Unit;

import com.facebook.AccessToken;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 * Represents an action that builds the login result map from a Facebook access token and an account list.
 */
public final class FacebookAccountListAction extends Lambda implements Function1 {
    public final AccessToken accessToken;
    public final FacebookLoginActivity activity;

    /**
     * Builds the result map from the access token and the given account list, then lets the
     * activity finish with a success action carrying that map.
     */
    @Override
    public Object invoke(Object o) {
        JSONArray it = (JSONArray) o;

        // Throws on a null account list, so the result map is never built from a missing list.
        Intrinsics.checkNotNullParameter(it, "it");
        String userId = accessToken.getUserId();
        LinkedHashMap resultMap = new LinkedHashMap();
        resultMap.put("user_id", userId);
        // Both "user_id" and "password" receive the same user id value.
        resultMap.put("password", userId);
        resultMap.put("token", accessToken.getToken());
        // The account list is stored as JSON text, e.g. an empty array becomes "[]".
        String accountList = it.toString();
        Intrinsics.checkNotNullExpressionValue(accountList, "toString(...)");
        resultMap.put("fb_account_list", accountList);
        // Called only after all four keys are set, so the success action never sees a partial map.
        activity.setCallbackAndFinish(new FacebookSuccessAction(resultMap));

        return Unit.INSTANCE;
    }

    public FacebookAccountListAction(AccessToken accessToken, FacebookLoginActivity facebookLoginActivity) {
        super(1);
        this.accessToken = accessToken;
        this.activity = facebookLoginActivity;
    }
}
