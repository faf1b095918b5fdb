package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

public final class ManageAccountCallback extends d6.l_2 implements c6.c_2 {

    public final ManageAccountFragment fragment;

    public ManageAccountCallback(ManageAccountFragment manageAccountFragment) {
        super(2);
        this.fragment = manageAccountFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map map = (Map) obj2;
        d6.k_2.f(result, "result");
        d6.k_2.f(map, "<anonymous parameter 1>");
        // Close-all is checked before success, so it wins even if that result also counts as
        // successful. The map argument is unused.
        if (result.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            ManageAccountFragment._access$popBackStack(this.fragment);
            c6.b_2 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(result);
            }
        } else if (result.isSuccessful()) {
            ManageAccountFragment._access$addLogEvent(this.fragment, "view.settings");
            // Success redraws for the current configuration. Cancel only logs the view again, and
            // other failures do nothing.
            this.fragment.updateForConfiguration(null);
        } else if (result.isCanceled()) {
            ManageAccountFragment._access$addLogEvent(this.fragment, "view.settings");
        }
        return P5.p_2.a;
    }

}
