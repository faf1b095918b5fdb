/*
 * Acts on the game registration result for VTCOLoginFragment. Success resumes registration through
 * doRegister with the provider, the list and a true flag. A result equal to EmailUI's close-all
 * result pops the back stack and reports close-all to the listener with a null token and an empty
 * map. Anything else goes to OperationUI with a do-nothing follow-up.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class VTCORegisterCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Provider provider;
    public final VTCOLoginFragment fragment;

    public VTCORegisterCallback(VTCOLoginFragment fragment, Provider provider) {
        super(2);
        this.fragment = fragment;
        this.provider = provider;
    }

    @Override
    public Unit invoke(Object p1, Object p2) {
        Result registerGameResult = (Result)p1;
        List list = (List)p2;

        Intrinsics.checkNotNullParameter(registerGameResult, "registerGameResult");
        Intrinsics.checkNotNullParameter(list, "list");
        // The progress view is changed once on entry for every outcome and changed again only on
        // the success path, right before doRegister runs.
        this.fragment.setProgressVisibility(8);
        if (registerGameResult.isSuccessful()) {
            this.fragment.setProgressVisibility(0);
            this.fragment.doRegister(this.provider, list, true);
        } else if (Intrinsics.areEqual(registerGameResult, EmailUI.INSTANCE.getCloseAllResult())) {
            this.fragment.popBackStack();
            Function3 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(EmailUI.INSTANCE.getCloseAllResult(), (Object)null, MapsKt.emptyMap());
            }
        } else {
            OperationUI.handleResult(this.fragment, registerGameResult, EmptyResultCallback2.INSTANCE);
        }

        return Unit.INSTANCE;
    }
}
