/*
 * Handles the game-registration terms result for a NewLoginFragment, with three outcomes. Success
 * shows progress again and continues registration with the agreed terms list. EmailUI's close-all
 * result closes the fragment and forwards close-all to its listener. Any other failure goes to
 * OperationUI.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RegisterGameResultHandler extends Lambda<Unit> implements Function2<Result, List<TermsOfServiceData>, Unit> {
    public final NewLoginFragment fragment;
    public final Provider provider;

    public RegisterGameResultHandler(NewLoginFragment fragment, Provider provider) {
        super(2);
        this.fragment = fragment;
        this.provider = provider;
    }

    @Override public Unit invoke(Result registerGameResult, List<TermsOfServiceData> list) {
        Intrinsics.checkNotNullParameter(registerGameResult, "registerGameResult");
        Intrinsics.checkNotNullParameter(list, "list");

        // 8 and 0 are Android's View.GONE and View.VISIBLE. Progress is hidden first, then shown
        // again only on the success path while doRegisterWithList runs.
        fragment.setProgressVisibility(8);
        if (registerGameResult.isSuccessful()) {
            fragment.setProgressVisibility(0);
            fragment.doRegisterWithList(provider, list, true);
        } else if (registerGameResult.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            fragment.popBackStack();
            Function3 listener = fragment.getListener();
            if (listener != null) {
                listener.invoke(EmailUI.INSTANCE.getCloseAllResult(), null, MapsKt.emptyMap());
            }
        } else {
            OperationUI.handleResult(fragment, registerGameResult, NoOpGuidResultHandler.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
