package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.apple.AppleProvider;
import com.fenvozo.auth.operation.Operation;
import com.fenvozo.auth.steam.SteamProvider;
import com.fenvozo.auth.termsofservice.TermsOfService;
import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.base.result.Result;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import org.json.JSONArray;

/**
 * The game's "Sign in with Steam" and "Sign in with Apple" buttons: steam:ACCOUNT and apple:ACCOUNT sign in with the
 * SDK's provider; a player new to the game is then registered (the terms for sign-up, all agreed) and so signed in.
 * The provider's page is the backend stand-in's (WebSignInRoutes). Here the example plays the system (it opens the
 * screen the SDK starts, see AuthUIButtons.system) and the player on that page: it enters ACCOUNT there and then does
 * what the page's script does, which Robolectric's WebView doesn't run: it calls the screen's page bridge with the
 * page's answer. ACCOUNT "close" presses the screen's Close button instead; an empty ACCOUNT sends the page without
 * an account (the provider's error answer).
 */
final class GoogleSteamAppleButtons {
    private GoogleSteamAppleButtons() {}

    static void add(GameActivity context, Map<String, GameActivity.Action> a) {
        a.put("steam", (g, in) -> signIn(g, "steam", new SteamProvider(), in));
        a.put("apple", (g, in) -> signIn(g, "apple", new AppleProvider(), in));
    }

    static void signIn(GameActivity g, String name, Provider provider, String account) {
        AtomicBoolean done = new AtomicBoolean();
        Auth.login(g, provider, (r, t) -> {
            if (r != null && (r.getErrorCode() == Operation.UnregisteredMemberCode || r.getErrorCode() == Operation.UnregisteredGUIDCode)) {
                // A new player: the game shows the terms for sign-up; the player agrees to all of them.
                TermsOfService.fetchForRegister(g, (tr, terms) -> {
                    if (terms != null) for (TermsOfServiceData d : terms) d.setAgreed(true);
                    if (!tr.isSuccessful()) return report(g, name, done, tr, null, "");
                    Auth.register(g, provider, terms, (rr, tt) -> report(g, name, done, rr, tt, " (registered)"));
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            }
            return report(g, name, done, r, t, "");
        });
        playPage(g, account, done);
    }

    static Unit report(GameActivity g, String name, AtomicBoolean done, Result r, AccessToken t, String note) {
        done.set(true);
        g.report(name, t == null ? r : "member " + t.getUser().getMemberNumber() + note + ", providers "
                + t.getUser().getProviderUsers().size() + ", token " + t.getToken());
        return Unit.INSTANCE;
    }

    /** Until the game has its answer: plays the system, and the player on the provider's page once it shows. */
    static void playPage(GameActivity g, String account, AtomicBoolean done) {
        AtomicBoolean played = new AtomicBoolean();
        new Thread(() -> {
            long end = System.currentTimeMillis() + 60_000;
            while (!done.get() && System.currentTimeMillis() < end) {
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                g.runOnUiThread(() -> {
                    AuthUIButtons.system(g);
                    Activity top = AuthUIButtons.top();
                    if (top == null || top.isFinishing() || played.get()) return;
                    String page = top.getClass().getSimpleName();
                    if (!page.equals("SteamLoginActivity") && !page.equals("AppleLoginActivity")) return;
                    played.set(true);
                    if (account.equals("close")) {
                        top.findViewById(com.fenvozo.auth.steam.R.id.close_button).performClick();
                        return;
                    }
                    WebView w = top.findViewById(com.fenvozo.auth.steam.R.id.web_view);
                    String url = shadowOf(w).getLastLoadedUrl();
                    Object bridge = shadowOf(w).getJavascriptInterface("_StoveJSBridge");
                    new Thread(() -> answer(url + "&account=" + Uri.encode(account), bridge)).start();
                });
            }
        }).start();
    }

    /** The page after the player entered the account: its script calls the bridge (on the page's thread). */
    static void answer(String url, Object bridge) {
        try (java.io.InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            String call = page.substring(page.indexOf("_StoveJSBridge.invoke(") + 22, page.lastIndexOf(");</script>"));
            JSONArray args = new JSONArray("[" + call + "]");
            bridge.getClass().getMethod("invoke", String.class, String.class, String.class)
                    .invoke(bridge, args.getString(0), args.getString(1), args.isNull(2) ? null : args.getString(2));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
