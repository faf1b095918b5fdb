/*
 * Continues a provider link after a captcha step. On success, it copies the provider's map, stores
 * the captcha key under a sign-up or sign-in entry depending on the flow type, writes the map back
 * and retries the link on the fragment. On failure, the result goes to the operation UI's handler
 * with a callback that discards the outcome.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class CaptchaLinkHandler extends Lambda implements Function2 {
    public final Result $firstResult;
    public final String $flowType;
    public final List $kakaoUserFriend;
    public final Provider $provider;
    public final LinkFragment this$0;

    public CaptchaLinkHandler(Provider provider, LinkFragment linkFragment, List list, Result result, String str) {
        super(2);
        this.$provider = provider;
        this.this$0 = linkFragment;
        this.$kakaoUserFriend = list;
        this.$firstResult = result;
        this.$flowType = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            // The copy lets the key be added without touching the provider's current map until
            // setMap replaces it.
            Map map = MapsKt.toMutableMap(this.$provider.getMap());
            // With a null key, the map is written back unchanged and the link still runs.
            if (str != null) {
                // Only the exact string "signup" selects the sign-up entry; any other flow type,
                // including null, stores the key as the sign-in entry.
                if (Intrinsics.areEqual(this.$flowType, "signup")) {
                    map.put("SignUpCaptchaKey", str);
                } else {
                    map.put("SignInCaptchaKey", str);
                }
            }
            this.$provider.setMap(map);
            this.this$0.doLink(this.$provider, this.$kakaoUserFriend, this.$firstResult);
        } else {
            OperationUI.handleResult(this.this$0, result, DiscardResultCallback.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
