package com.fenvozo.member.auth;

import android.content.Context;

import com.fenvozo.base.result.Result;

import java.util.List;
import java.util.Map;

import app.dispatch.GoogleLoginLambda;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Two registration steps share this class. Case 0 handles the registration result. Any other value
 * takes the terms-of-service list, starts registration, and chains a case 0 instance.
 */
public final class RegisterFlow extends Lambda implements Function2 {
    public final int caseIndex;
    public final User user;
    public final Context context;
    public final int registerType;
    public final Map extras;
    public final Provider provider;
    public final AccountLinkHandler callback;
    public final String name;

    public RegisterFlow(int registerType, Context context, Provider provider, AccountLinkHandler accountLinkHandler, User user, String name, Map map, int caseIndex) {
        super(2);
        this.caseIndex = caseIndex;
        this.user = user;
        this.context = context;
        this.registerType = registerType;
        this.extras = map;
        this.provider = provider;
        this.callback = accountLinkHandler;
        this.name = name;
    }

    @Override // Function2
    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        Result result = (Result) p1;
        String name = this.name;
        Context context = this.context;
        AccountLinkHandler accountLinkHandler = this.callback;
        Map map = this.extras;
        switch (this.caseIndex) {
            case 0:
                AccessToken accessToken = (AccessToken) p2;
                Intrinsics.checkNotNullParameter(result, "registerResult");
                if (result.isSuccessful()) {
                    String token;
                    // A missing token object, or a null token value, is sent as an empty string.
                    if (accessToken == null || (token = accessToken.getToken()) == null) {
                        token = "";
                    }
                    AuthStageResultHandler authStageResultHandler = new AuthStageResultHandler(accountLinkHandler, name, 0);
                    User.requestLinkAccount(this.user,
                            context,
                            "v4",
                            this.registerType,
                            map,
                            token,
                            authStageResultHandler);
                } else if (result.isServerError() && result.getErrorCode() == 10124) {
                    AuthResultHandler authResultHandler = new AuthResultHandler(accountLinkHandler, name, 1);
                    User.Companion companion = User.companion;
                    User user = this.user;
                    Provider provider = this.provider;
                    Auth.requestProviderLogin(context,
                            provider,
                            map,
                            true,
                            new GoogleLoginLambda(user, context, provider, map, authResultHandler));
                } else {
                    // Every other failure is reported immediately with a null stage.
                    accountLinkHandler.invoke(result, name, null);
                }
                break;
            default:
                List list = (List) p2;
                Intrinsics.checkNotNullParameter(result, "getTermsOfServiceDataListForRegisterResult");
                Intrinsics.checkNotNullParameter(list, "list");
                if (!result.isSuccessful()) {
                    accountLinkHandler.invoke(result, name, null);
                } else {
                    // The registration request receives this map with "regist_flag" set to "1".
                    // The chained case 0 step below still receives the original map.
                    Map mapCopy = MapsKt.toMutableMap(map);
                    mapCopy.put("regist_flag", "1");
                    // Absent provider entries for birth, nation and email_verify_token are sent as
                    // empty strings.
                    String birth = (String) this.provider.getMap().get("birth");
                    if (birth == null) {
                        birth = "";
                    }
                    String nation = (String) this.provider.getMap().get("nation");
                    if (nation == null) {
                        nation = "";
                    }
                    String emailVerifyToken = (String) this.provider.getMap().get("email_verify_token");
                    Auth.requestMemberRegistration(context, this.registerType, mapCopy, list, birth, nation, emailVerifyToken != null ? emailVerifyToken : "", new RegisterFlow(this.registerType, context, this.provider, accountLinkHandler, this.user, name, map, 0));
                }
                break;
        }
        return unit;
    }
}
