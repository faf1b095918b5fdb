package com.example.game;

import android.widget.EditText;
import com.fenvozo.auth.ui.AuthUI;
import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.stub.EmailRoutes;
import com.fenvozo.stub.GuardRoutes;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The game's buttons for the SDK's email screens (on AuthUIButtons' screen driving): ui.email opens the email
 * sign-in screen, ui.register the email sign-up screen (with the terms of terms.signup), ui.verify the verification
 * of the signed-in account's email; ui.type:ID=TEXT types TEXT into the field with that view id on the SDK's screen;
 * ui.wait:TEXT waits until the SDK's screen shows TEXT (or a view with that id), as a player waits for the next screen.
 * mail.open[:CODE] is the player opening the link of the last verification mail the stand-in sent (or a link with
 * CODE instead of the issued one), printing the stand-in's answer (the pages' bridge calls are AccountUIButtons'
 * ui.page:ACTION, e.g. the find-password page's closeWebview once it sent the mail). The headless calls:
 * email.find:EMAIL asks for the password-reset mail, email.confirm:PASSWORD checks the signed-in member's password,
 * email.reset:PASSWORD sets it; email.verified prints AuthUI.verifiedEmail() (the session's email verified).
 */
final class EmailUIButtons {
    private EmailUIButtons() {}

    static void add(GameActivity context, Map<String, GameActivity.Action> a) {
        Function2<Object, Object, Object> listener = (r, m) -> { AuthUIButtons.result = r + (m == null ? "" : " " + m); return Unit.INSTANCE; };
        a.put("ui.email", (g, in) -> {
            AuthUIButtons.result = null;
            EmailUI.login(g, listener);
            AuthUIButtons.settle(g, "ui.email");
        });
        a.put("ui.register", (g, in) -> {
            AuthUIButtons.result = null;
            EmailUI.register(g, TermsButtons.terms, null, listener);
            AuthUIButtons.settle(g, "ui.register");
        });
        a.put("ui.verify", (g, in) -> {
            AuthUIButtons.result = null;
            EmailUI.verify(g, listener);
            AuthUIButtons.settle(g, "ui.verify");
        });
        a.put("ui.type", (g, in) -> {
            int i = in.indexOf('=');
            android.view.View v = AuthUIButtons.top() == null || i < 0 ? null : AuthUIButtons.find(in.substring(0, i));
            if (!(v instanceof EditText)) { g.report("ui.type", "no field '" + (i < 0 ? in : in.substring(0, i)) + "' on " + AuthUIButtons.screen()); return; }
            ((EditText) v).setText(in.substring(i + 1));
            g.report("ui.type", in.substring(0, i) + " = " + ((EditText) v).getText());
        });
        a.put("ui.wait", (g, in) -> AuthUIButtons.until(g, "ui.wait",
                () -> AuthUIButtons.top() != null && AuthUIButtons.find(in) != null ? AuthUIButtons.screen() : null, 30_000));
        a.put("email.find", (g, in) -> Email.findPassword(g, in, r -> { g.report("email.find", r + ", mail " + EmailRoutes.current.lastCode(in, "RESET")); return Unit.INSTANCE; }));
        a.put("email.confirm", (g, in) -> Email.confirmPassword(g, in, r -> { g.report("email.confirm", r); return Unit.INSTANCE; }));
        a.put("email.verified", (g, in) -> g.report("email.verified", AuthUI.INSTANCE.verifiedEmail()));
        a.put("email.reset", (g, in) -> Email.resetPassword(g, in, null, r -> { g.report("email.reset", r); return Unit.INSTANCE; }));
        a.put("mail.open", (g, in) -> {
            EmailRoutes.Mail mail = null;
            for (EmailRoutes.Mail m : EmailRoutes.current.outbox) if (m.kind().equals("VERIFY")) mail = m;
            if (mail == null && in.isEmpty()) { g.report("mail.open", "no verification mail"); return; }
            String code = in.isEmpty() ? mail.code() : in, to = mail == null ? "?" : mail.to();
            new Thread(() -> {
                String answer;
                try { answer = TermsButtons.get(GuardRoutes.current.backend.url() + "/auth-secure/v1.0/email/verify?code=" + code); }
                catch (Exception e) { answer = e.toString(); }
                String shown = "mail to " + to + ", code " + code + ": " + answer;
                g.runOnUiThread(() -> g.report("mail.open", shown));
            }).start();
        });
    }
}
