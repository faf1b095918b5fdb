package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.webkit.WebView;
import androidx.browser.customtabs.CustomTabsService;
import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.apple.AppleProvider;
import com.fenvozo.auth.google.GoogleProvider;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.auth.operation.Operation;
import com.fenvozo.auth.steam.SteamProvider;
import com.fenvozo.auth.termsofservice.TermsOfService;
import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.base.result.Result;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import org.json.JSONArray;
import org.robolectric.android.controller.ActivityController;

/**
 * The game's "Sign in with Steam", "Sign in with Apple" and "Sign in with Google" buttons: steam:ACCOUNT,
 * apple:ACCOUNT and google:EMAIL sign in with the SDK's provider; a player new to the game is then registered (the
 * terms for sign-up, all agreed) and so signed in. google.link:EMAIL links Google to the signed-in player.
 * The provider's page is the backend stand-in's (WebSignInRoutes). Here the example plays the system (it opens the
 * screen the SDK starts, see AuthUIButtons.system) and the player on that page: it enters ACCOUNT there and then does
 * what the page's script does, which Robolectric's WebView doesn't run: Steam's and Apple's call the screen's page
 * bridge with the page's answer; Google's (asked at the stand-in with the query of the address the screen loads) sends
 * the WebView to the redirect address. ACCOUNT "close" presses the screen's Close button instead; an empty ACCOUNT
 * sends the page without an account (the provider's error answer).
 */
final class GoogleSteamAppleButtons {
    private GoogleSteamAppleButtons() {}

    static final String CHROME = "com.android.chrome";

    static void add(GameActivity context, Map<String, GameActivity.Action> a) {
        a.put("steam", (g, in) -> signIn(g, "steam", new SteamProvider(), in));
        a.put("apple", (g, in) -> signIn(g, "apple", new AppleProvider(), in));
        a.put("google", (g, in) -> signIn(g, "google", new GoogleProvider(), in));
        a.put("browser", (g, in) -> { // the device gets a browser with Custom Tabs: Google's sign-in then runs in a tab
            ServiceInfo tabs = new ServiceInfo();
            tabs.packageName = tabs.processName = CHROME;
            tabs.name = CHROME + ".CustomTabsConnectionService";
            tabs.applicationInfo = new ApplicationInfo();
            tabs.applicationInfo.packageName = CHROME;
            shadowOf(g.getPackageManager()).addOrUpdateService(tabs);
            shadowOf(g.getPackageManager()).addIntentFilterForService(new ComponentName(CHROME, tabs.name),
                    new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
            g.report("browser", CHROME + " with Custom Tabs");
        });
        // links a Google account to the signed-in player (a guest becomes a member with it)
        AccountButtons.signedIn(a, "google.link", (g, in) -> {
            AtomicBoolean done = new AtomicBoolean();
            AccountButtons.user().link(g, new GoogleProvider(), Collections.emptyList(), r -> {
                done.set(true);
                return AccountButtons.done(g, "google.link", r + AccountButtons.providers());
            });
            playPage(g, in, done);
        });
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
                    Intent tab = shadowOf(g.getApplication()).peekNextStartedActivity();
                    if (tab != null && CHROME.equals(tab.getPackage())) browse(g, shadowOf(g.getApplication()).getNextStartedActivity(), account);
                    AuthUIButtons.system(g);
                    if (!done.get()) for (ActivityController<? extends Activity> c : AuthUIButtons.screens) LauncherButtons.answer(c.get(), account);
                    Activity top = AuthUIButtons.top();
                    if (top == null || top.isFinishing() || played.get()) return;
                    String page = top.getClass().getSimpleName();
                    if (!page.equals("SteamLoginActivity") && !page.equals("AppleLoginActivity") && !page.equals("GoogleWebSignInActivity")) return;
                    played.set(true);
                    if (account.equals("close")) {
                        top.findViewById(com.fenvozo.auth.steam.R.id.close_button).performClick();
                        return;
                    }
                    WebView w = top.findViewById(com.fenvozo.auth.steam.R.id.web_view);
                    String url = shadowOf(w).getLastLoadedUrl();
                    if (page.equals("GoogleWebSignInActivity")) { // Google's page, asked at the stand-in with its address's query
                        String google = Constants.INSTANCE.get("gateway_url", "") + "/google/auth?" + Uri.parse(url).getEncodedQuery();
                        new Thread(() -> redirect(g, google + "&account=" + Uri.encode(account), w)).start();
                        return;
                    }
                    Object bridge = shadowOf(w).getJavascriptInterface("_StoveJSBridge");
                    new Thread(() -> answer(url + "&account=" + Uri.encode(account), bridge)).start();
                });
            }
            // the player comes back from the tab to the screen under it (it finishes; the game has its answer already)
            g.runOnUiThread(() -> {
                for (ActivityController<? extends Activity> c : AuthUIButtons.screens)
                    if (c.get().getClass().getSimpleName().equals("CustomTabActivity") && !c.get().isFinishing()) c.restart().start().resume();
                AuthUIButtons.system(g);
            });
        }).start();
    }

    /**
     * The browser's Custom Tab over the screen that opened it (which stops): Google's page (the stand-in's, with the tab's
     * query); once the account is entered, the browser opens the redirect address, which the SDK's CustomTabActivity
     * takes (its intent filter). "close": the player closes the tab, which only brings back the screen under it.
     */
    static void browse(GameActivity g, Intent tab, String account) {
        for (ActivityController<? extends Activity> c : AuthUIButtons.screens) {
            if (c.get().isFinishing()) continue;
            c.pause().stop();
            if (account.equals("close")) c.restart().start().resume();
        }
        if (account.equals("close")) return;
        String google = Constants.INSTANCE.get("gateway_url", "") + "/google/auth?" + tab.getData().getEncodedQuery() + "&account=" + Uri.encode(account);
        new Thread(() -> {
            String page = read(google);
            String to = page.substring(page.indexOf("location.replace(\"") + 18, page.lastIndexOf("\");</script>")).replace("\\/", "/");
            Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(to)).addCategory(Intent.CATEGORY_BROWSABLE);
            g.runOnUiThread(() -> {
                ResolveInfo to2 = g.getPackageManager().resolveActivity(redirect, 0);
                if (to2 == null) throw new IllegalStateException("no activity takes " + redirect);
                g.startActivity(redirect.setClassName(to2.activityInfo.packageName, to2.activityInfo.name));
            });
        }).start();
    }

    /** Google's page after the player entered the account sends the WebView to the redirect address. */
    static void redirect(GameActivity g, String url, WebView w) {
        String page = read(url);
        String to = page.substring(page.indexOf("location.replace(\"") + 18, page.lastIndexOf("\");</script>")).replace("\\/", "/");
        g.runOnUiThread(() -> shadowOf(w).getWebViewClient().onPageStarted(w, to, null));
    }

    static String read(String url) {
        try (java.io.InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page after the player entered the account: its script calls the bridge (on the page's thread). */
    static void answer(String url, Object bridge) {
        try {
            String page = read(url);
            String call = page.substring(page.indexOf("_StoveJSBridge.invoke(") + 22, page.lastIndexOf(");</script>"));
            JSONArray args = new JSONArray("[" + call + "]");
            bridge.getClass().getMethod("invoke", String.class, String.class, String.class)
                    .invoke(bridge, args.getString(0), args.getString(1), args.isNull(2) ? null : args.getString(2));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
