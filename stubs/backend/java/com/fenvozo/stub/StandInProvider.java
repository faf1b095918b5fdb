package com.fenvozo.stub;

import android.app.Activity;
import com.fenvozo.auth.Provider;
import com.fenvozo.base.result.Result;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stands in for a sign-in provider's SDK (Google, Facebook, ...), whose sign-in can't complete here: login answers the
 * provider account it was made for, as that SDK's sign-in hands it to the platform SDK (user_id, password, token).
 * Only what User.link, User.unlink and Auth.login call. The account's platform side is SignRoutes/AccountRoutes.
 */
public final class StandInProvider implements Provider {
    private final String code, account;
    private Map<String, String> map = Map.of();

    public StandInProvider(String code, String account) { this.code = code; this.account = account; }

    @Override public String getProviderCode() { return code; }
    @Override public int getProviderType() { return SignRoutes.TYPES.getOrDefault(code, -1); }
    @Override public Map<String, String> getMap() { return map; }
    @Override public void setMap(Map<String, String> map) { this.map = map; }

    @Override
    public void login(Activity activity, Function2<? super Result, ? super Map<String, String>, Unit> listener) {
        listener.invoke(Result.Companion.getSuccessResult(), Map.of("user_id", account, "password", "", "token", code + "-token-" + account));
    }
}
