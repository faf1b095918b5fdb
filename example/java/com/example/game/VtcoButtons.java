package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.fenvozo.auth.ui.email.JavaScriptInterface;
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment;
import com.fenvozo.stub.VtcoRoutes;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * The pages of the VTCO build (the game starts in it when the constants carry service_region "vn":
 * stand-in:region=vn before initialize). Their script can't run here, so these steps do what the pages would:
 * ui.vtco.login:ACCOUNT signs the VTCO account in on the login page and hands its authorization code to the app
 * (sendLoginResult; in link mode the account is linked); ui.vtco.terms agrees to every terms page on the way and
 * prints what the game's listener got; ui.vtco.guest asks for the guest sign-in (requestThirdParty);
 * ui.vtco.google:EMAIL is the page's Google button: the page asks the app for Google's sign-in (requestThirdParty), the
 * player signs in there with EMAIL, and with what the app hands back (onThirdPartyResult) the page's service signs that
 * account in and the page hands the app its authorization code (sendLoginResult; in link mode the account is linked);
 * ui.vtco.withdraw files the game withdrawal on the web withdrawal page, then closes it (closeWebview).
 */
final class VtcoButtons {
    private VtcoButtons() {}

    static void add(GameActivity context, Map<String, GameActivity.Action> a) {
        a.put("ui.vtco.login", (g, in) -> page(g, "ui.vtco.login", "sendLoginResult",
                json("authorization_code", VtcoRoutes.authorize(in.isEmpty() ? "vtco-player" : in))));
        a.put("ui.vtco.terms", (g, in) -> {
            // Each terms page that opens on the way (the game's sign-up terms, the agreement asked again of a member
            // whose age is not verified) is agreed as ui.terms does, until the screen closes and the game is answered.
            WebView[] answered = {null};
            AuthUIButtons.until(g, "ui.vtco.terms", () -> {
                if (AuthUIButtons.top() == null) return AuthUIButtons.result;
                WebView w = termsPage();
                if (w != null && w != answered[0]) {
                    answered[0] = w;
                    System.out.println("  the terms page at " + shadowOf(w).getLastLoadedUrl() + " agrees to all");
                    AuthUIButtons.answerTerms(w, in);
                }
                return null;
            }, 30_000);
        });
        a.put("ui.vtco.guest", (g, in) -> page(g, "ui.vtco.guest", "requestThirdParty", json("provider", "GUEST")));
        a.put("ui.vtco.google", (g, in) -> {
            WebView w = AuthUIButtons.page();
            if (w == null) { g.report("ui.vtco.google", "no page on " + AuthUIButtons.screen()); return; }
            String address = shadowOf(w).getLastLoadedUrl();
            call(address, w, "requestThirdParty", json("provider", "GP"));
            AtomicBoolean done = new AtomicBoolean();
            GoogleSteamAppleButtons.playPage(g, in, done);
            new Thread(() -> {
                for (long end = System.currentTimeMillis() + 60_000; !done.get(); ) {
                    try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                    boolean late = System.currentTimeMillis() > end;
                    g.runOnUiThread(() -> {
                        String url = shadowOf(w).getLastLoadedUrl();
                        boolean answered = url.startsWith("javascript:StoveJSBridge.callback('onThirdPartyResult'");
                        if (done.get() || !answered && !late) return;
                        done.set(true);
                        GoogleSteamAppleButtons.back(g);
                        if (answered) thirdPartyResult(g, address, w, url);
                        else g.report("ui.vtco.google", "(no change) " + AuthUIButtons.screen());
                    });
                }
            }).start();
        });
        a.put("ui.vtco.withdraw", (g, in) -> new Thread(() -> {
            System.out.println("  the withdrawal page filed: " + AccountButtons.fileGameWithdrawal());
            g.runOnUiThread(() -> page(g, "ui.vtco.withdraw", "closeWebview", null));
        }).start());
    }

    /** Calls the bridge of the page on the SDK's screen as the page's script would, then reports the screen. */
    static void page(GameActivity g, String name, String action, String args) {
        WebView w = AuthUIButtons.page();
        if (w == null) { g.report(name, "no page on " + AuthUIButtons.screen()); return; }
        call(shadowOf(w).getLastLoadedUrl(), w, action, args);
        AuthUIButtons.settle(g, name);
    }

    static void call(String address, WebView w, String action, String args) {
        System.out.println("  the page at " + address + " calls " + action + " " + args);
        ((JavaScriptInterface) shadowOf(w).getJavascriptInterface(JavaScriptInterface.INTERFACE_NAME)).invoke(action, args, null);
    }

    /** What the login page does with the sign-in the app handed back: its service signs that account in for a code. */
    static void thirdPartyResult(GameActivity g, String address, WebView w, String callback) {
        String result = callback.substring(callback.indexOf(", '") + 3, callback.lastIndexOf("')")).replace("\\'", "'").replace("\\\\", "\\");
        System.out.println("  the page gets onThirdPartyResult " + result);
        try {
            JSONObject answer = new JSONObject(SignInStateButtons.post("/vtco/login/third-party", null, new JSONObject(result)));
            System.out.println("  the page's service answers " + answer);
            if (answer.getInt("code") != 0) { g.report("ui.vtco.google", AuthUIButtons.screen()); return; }
            call(address, w, "sendLoginResult", json("authorization_code", answer.getJSONObject("value").getString("authorization_code")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AuthUIButtons.settle(g, "ui.vtco.google");
    }

    /** The terms page of the SDK's screen on top, if one shows. */
    static WebView termsPage() {
        if (!(AuthUIButtons.top() instanceof FragmentActivity)) return null;
        WebView page = null;
        for (Fragment f : ((FragmentActivity) AuthUIButtons.top()).getSupportFragmentManager().getFragments())
            if (f instanceof TermsOfServiceFragment && f.getView() != null) page = f.getView().findViewById(com.fenvozo.auth.ui.R.id.web_view);
        return page;
    }

    static String json(String key, String value) {
        try { return new JSONObject().put(key, value).toString(); } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
