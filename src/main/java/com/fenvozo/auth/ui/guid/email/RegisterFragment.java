package com.fenvozo.auth.ui.guid.email;

import com.fenvozo.auth.ui.GuidRegisterHandler;
import com.fenvozo.auth.ui.RegisterBackPressAction;
import com.fenvozo.auth.ui.RegisterResultHandler2;
import com.fenvozo.auth.ui.Utils;
import com.fenvozo.auth.ui.captcha.CaptchaUI;
import com.fenvozo.auth.ui.email.Email;

import java.util.Map;

/**
 * The GUID build's email register screen: the email screen's form, whose answers go to the GUID
 * handlers (RegisterResultHandler2 registers the game user after the member; a captcha comes back to
 * GuidRegisterHandler).
 */
public final class RegisterFragment extends com.fenvozo.auth.ui.email.RegisterFragment {
    @Override
    protected kotlin.jvm.functions.Function0 backHandler() {
        return new RegisterBackPressAction(this);
    }

    @Override
    protected void register(String email, String password, Map<String, Object> properties) {
        Email.register(attachedContext, email, password, getList(), properties, (kotlin.jvm.functions.Function2) new RegisterResultHandler2(this, email, password));
    }

    @Override
    public void showCaptcha(String email, String password) {
        CaptchaUI.load(this, Utils.INSTANCE.getRegisterCaptChaSiteKey(), new GuidRegisterHandler(this, email, password));
    }

    public void showProgress(int visibility, boolean save) {
        updateProgressVisibility(visibility, save);
    }
}
