/*
 * Continues a provider link once the terms-of-service list for registration has been fetched. A
 * failed fetch is reported to the UserLinkCallback with the account id and a null tag. On success
 * a member is registered using the fetched list, the provider's birth, nation and email
 * verification values, and a regist_flag of "1". RegisterMemberCallback then takes over.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.result.Result;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class TermsOfServiceRegisterCallback extends Lambda<Unit> implements Function2<Result, List, Unit> {
    public final UserLinkCallback callback;
    public final String accountId;
    public final Map params;
    public final Provider provider;
    public final Context context;
    public final int providerType;
    public final User user;

    public TermsOfServiceRegisterCallback(UserLinkCallback userLinkCallback, String str, Map map, Provider provider, Context context, int i, User user) {
        super(2);
        this.callback = userLinkCallback;
        this.accountId = str;
        this.params = map;
        this.provider = provider;
        this.context = context;
        this.providerType = i;
        this.user = user;
    }

    @Override
    public Unit invoke(Result getTermsOfServiceDataListForRegisterResult, List list) {
        if (!getTermsOfServiceDataListForRegisterResult.isSuccessful()) {
            this.callback.invoke(getTermsOfServiceDataListForRegisterResult, this.accountId, null);
        } else {
            // The flag is added only to the copy sent with the registration request.
            // RegisterMemberCallback receives the original params, so its later link call goes out
            // without the flag.
            Map newParams = MapsKt.toMutableMap(this.params);
            newParams.put("regist_flag", "1");

            // Fields absent from the provider map are sent as empty strings, not null. Unlike in
            // ProviderLoginAction, these values are read but left in the map.
            String birth = (String) this.provider.getMap().get("birth");
            if (birth == null) {
                birth = "";
            }

            String nation = (String) this.provider.getMap().get("nation");
            if (nation == null) {
                nation = "";
            }

            String emailVerifyToken = (String) this.provider.getMap().get("email_verify_token");
            if (emailVerifyToken == null) {
                emailVerifyToken = "";
            }

            Auth auth = Auth.INSTANCE;
            Context context = this.context;
            auth.doRegisterMember(context, this.providerType, newParams, list, birth, nation, emailVerifyToken, new RegisterMemberCallback(this.user, this.context, this.provider, this.params, this.callback, this.accountId));
        }
        return Unit.INSTANCE;
    }
}
