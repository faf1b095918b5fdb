/*
 * Callback for the guid RegisterFragment that receives a Result and a token string. On success it
 * builds the extra request map from the fragment's state and calls Email.register with the
 * captured email and password, and RegisterEmailResultHandler handles what comes back. On failure
 * it passes the Result to OperationUI.handleResult with a no-op follow-up.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.auth.ui.guid.email.RegisterFragment;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

public final class GuidRegisterHandler extends Lambda implements Function2 {
    public final String $email;
    public final String $password;
    public final RegisterFragment $this_runCatching;

    public GuidRegisterHandler(RegisterFragment registerFragment, String str, String str2) {
        super(2);
        this.$this_runCatching = registerFragment;
        this.$email = str;
        this.$password = str2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Result result = (Result) object;
        String str = (String) object2;
        Intrinsics.checkNotNullParameter(result, "result");
        // The progress indicator is hidden first (8 matches View.GONE). Only the success path
        // shows it again (0), just before the register request.
        this.$this_runCatching.showProgress(8, true);
        if (result.isSuccessful()) {
            // The solved captcha's token is sent as a request header
            Map map = MapsKt.toMutableMap(MapsKt.emptyMap());
            map.put("header", MapsKt.mapOf(new Pair("Captcha-Token", str)));
            // The regist_flag key is always present: "1" when the fragment is in link mode, "0"
            // otherwise.
            map.put("regist_flag", this.$this_runCatching.isLink() ? "1" : "0");
            // Optional fields are added only when non-empty. For example, an empty birth leaves
            // the birth key out of the map entirely, rather than sending an empty string.
            if (this.$this_runCatching.getBirth().length() > 0) {
                map.put("birth", this.$this_runCatching.getBirth());
            }
            if (this.$this_runCatching.getNation().length() > 0) {
                map.put("nation", this.$this_runCatching.getNation());
            }
            if (this.$this_runCatching.getEmailVerifyToken().length() > 0) {
                map.put("email_verify_token", this.$this_runCatching.getEmailVerifyToken());
            }
            this.$this_runCatching.showProgress(0, true);
            // A null attachedContext raises UninitializedPropertyAccessException. The throw null
            // below is never reached and only satisfies Java's flow analysis.
            Context context = this.$this_runCatching.attachedContext;
            if (context != null) {
                Email.register(context, this.$email, this.$password, this.$this_runCatching.getList(), map, new RegisterEmailResultHandler(this.$this_runCatching, this.$email, this.$password));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                throw null;
            }
        } else {
            OperationUI.handleResult(this.$this_runCatching, result, NoOpRegisterResultHandler.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
