/*
 * Continues email registration after a captcha step. On success it builds registration properties
 * from the captcha token and the fragment's fields, then calls Email.register with
 * RegisterResultHandler5 for the outcome. On failure it passes the result to OperationUI. Progress
 * is hidden on entry and shown again only when a register call starts.
 */
package com.fenvozo.auth.ui;

import android.view.View;

import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.auth.ui.email.RegisterFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RegisterCallback extends Lambda<Unit> implements Function2<Result, String, Unit> {
    public final RegisterFragment fragment;
    public final String userId;
    public final String password;

    public RegisterCallback(RegisterFragment fragment, String userId, String password) {
        super(2);
        this.fragment = fragment;
        this.userId = userId;
        this.password = password;
    }

    @Override public Unit invoke(Result result, String captchaToken) {
        Intrinsics.checkNotNullParameter(result, "result");

        fragment.updateProgressVisibility(View.GONE, true);
        if (result.isSuccessful()) {
            // A mutable map is needed because entries are added below. The header and regist_flag
            // keys are always set; the others are added only when non-empty.
            Map<String, Object> registerProperties = MapsKt.toMutableMap(MapsKt.emptyMap());
            // The captcha token goes in as-is under a nested header map keyed "Captcha-Token".
            registerProperties.put("header", MapsKt.mapOf(new Pair("Captcha-Token", captchaToken)));
            // regist_flag is "1" when the fragment is in link mode and "0" otherwise.
            registerProperties.put("regist_flag", fragment.isLink() ? "1" : "0");
            // Empty birth, nation or verify-token strings are left out of the request rather than
            // sent as empty values.
            if (fragment.getBirth().length() > 0) {
                registerProperties.put("birth", fragment.getBirth());
            }
            if (fragment.getNation().length() > 0) {
                registerProperties.put("nation", fragment.getNation());
            }
            if (fragment.getEmailVerifyToken().length() > 0) {
                registerProperties.put("email_verify_token", fragment.getEmailVerifyToken());
            }
            fragment.updateProgressVisibility(View.VISIBLE, true);
            Email.register(fragment.attachedContext, userId, password, fragment.getList(),
                    registerProperties, new RegisterResultHandler5(fragment, userId, password));
        } else {
            OperationUI.handleResult(fragment, result, NoOpFindResultHandler.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
