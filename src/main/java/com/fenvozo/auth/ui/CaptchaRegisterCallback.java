/*
 * Continues a registration after a captcha step. On a successful result it copies the provider's
 * map, adds the captcha token and any non-empty birth, nation and email-verify values, stores the
 * copy back on the provider and retries registration through the fragment. On failure it hands the
 * result to OperationUI with a no-op follow-up. The three Ref holders are read when invoke runs,
 * so values written into them after construction are the ones sent.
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
import kotlin.jvm.internal.Ref;
import kotlin.collections.MapsKt;

public final class CaptchaRegisterCallback extends Lambda implements Function2 {
    public final Provider provider;
    public final VTCOLoginFragment fragment;
    public final List providerList;
    /**
     * Shared holders whose element is read as a String at invoke time; it must be non-null because
     * length() is called on it.
     */
    public final Ref.ObjectRef birthRef;
    public final Ref.ObjectRef nationRef;
    public final Ref.ObjectRef emailVerifyRef;
    public final boolean isPostLogin;

    public CaptchaRegisterCallback(Provider provider, VTCOLoginFragment vTCOLoginFragment, List list, Ref.ObjectRef objectRef, Ref.ObjectRef objectRef2, Ref.ObjectRef objectRef3, boolean isPostLogin) {
        super(2);
        this.provider = provider;
        this.birthRef = objectRef;
        this.nationRef = objectRef2;
        this.emailVerifyRef = objectRef3;
        this.fragment = vTCOLoginFragment;
        this.providerList = list;
        this.isPostLogin = isPostLogin;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            // toMutableMap gives a new map, so the entries added below reach the provider only
            // through setMap.
            Map extra = MapsKt.toMutableMap(this.provider.getMap());
            // A null token adds nothing, so any Captcha-Token entry already in the provider's map
            // is left as it was.
            if (str != null) {
                extra.put("Captcha-Token", str);
            }
            // Empty values are not sent: a birth of "" adds nothing, while a birth of "abc" adds
            // the key birth with "abc".
            if (((String) this.birthRef.element).length() > 0) {
                extra.put("birth", (String) this.birthRef.element);
            }
            if (((String) this.nationRef.element).length() > 0) {
                extra.put("nation", (String) this.nationRef.element);
            }
            if (((String) this.emailVerifyRef.element).length() > 0) {
                extra.put("email_verify_token", (String) this.emailVerifyRef.element);
            }
            this.provider.setMap(extra);
            // Retries with the updated provider, the same provider list and the same isPostLogin
            // flag the first attempt used.
            this.fragment.doRegister(this.provider, this.providerList, this.isPostLogin);
        } else {
            OperationUI.handleResult(this.fragment, result, NoopResultCallback.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
