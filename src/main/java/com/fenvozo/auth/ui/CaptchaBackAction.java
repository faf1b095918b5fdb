/*
 * Zero-argument callback that sends a back press to the captcha web fragment it holds and returns
 * Unit, so it can be passed wherever a Kotlin Function0 is expected.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.captcha.CaptchaWebFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CaptchaBackAction extends Lambda implements Function0 {
    public final CaptchaWebFragment fragment;

    public CaptchaBackAction(CaptchaWebFragment captchaWebFragment) {
        super(0);
        this.fragment = captchaWebFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}
