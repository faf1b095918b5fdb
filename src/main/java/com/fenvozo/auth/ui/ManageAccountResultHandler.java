package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

public final class ManageAccountResultHandler extends d6.l_2 implements c6.b_2 {

    public final ManageAccountFragment fragment;

    public ManageAccountResultHandler(ManageAccountFragment manageAccountFragment) {
        super(1);
        this.fragment = manageAccountFragment;
    }

    @Override
    public final Object invoke(Object result) {
        Result result2 = (Result) result;
        d6.k_2.f(result2, "result");
        // Success logs view.settings again and reloads the settings view. The close-all result
        // pops this screen and forwards it.
        if (result2.isSuccessful()) {
            ManageAccountFragment._access$addLogEvent(this.fragment, "view.settings");
            this.fragment.updateForConfiguration(null);
        } else if (result2.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            ManageAccountFragment._access$popBackStack(this.fragment);
            c6.b_2 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(result2);
            }
        } else if (result2.isCanceled()) {
            ManageAccountFragment._access$addLogEvent(this.fragment, "view.settings");
        }
        return P5.p_2.a;
    }

}
