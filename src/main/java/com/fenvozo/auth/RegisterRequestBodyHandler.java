/*
 * Finishes a registration request by adding a "terms_agree" array, built from the agreed terms, to
 * the request body it receives. It then sends the body to MegaGateway.registerGUID with the game
 * id and the extra value. AccessTokenCallback turns the reply into an AccessToken, or null on
 * failure, before it reaches the caller.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.json.StoveJSONObjectKt;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RegisterRequestBodyHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final String gameId;
    public final String extra;
    public final Provider provider;
    public final List termsList;
    public final Context context;
    public final Function2 callback;

    public RegisterRequestBodyHandler(Provider provider, List termsList, Context context, String gameId, String extra, Function2 callback) {
        super(1);
        this.provider = provider;
        this.termsList = termsList;
        this.context = context;
        this.gameId = gameId;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Object requestBodyArg) {
        JSONObject requestBody = (JSONObject) requestBodyArg;
        Intrinsics.checkNotNullParameter(requestBody, "requestBody");
        // When getProviderType() returns 0, terms_agree gets two entries: the game list followed
        // by the second list Auth builds from the same terms. Every other type gets the game list
        // alone.
        if (this.provider.getProviderType() == 0) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(Auth.INSTANCE.makeGameTermsOfServiceList(this.termsList));
            jsonArray.put(Auth.INSTANCE.makeStoveTermsOfServiceList(this.termsList));
            StoveJSONObjectKt.putIgnoreException(requestBody, "terms_agree", jsonArray);
        } else {
            StoveJSONObjectKt.putIgnoreException(requestBody, "terms_agree", new JSONArray().put(Auth.INSTANCE.makeGameTermsOfServiceList(this.termsList)));
        }
        // The body is sent whatever the provider type, and always after terms_agree has been set.
        MegaGateway.INSTANCE.registerGUID(this.context, this.gameId, requestBody, this.extra, new AccessTokenCallback(this.callback));
        return Unit.INSTANCE;
    }
}
