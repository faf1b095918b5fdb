package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.fenvozo.auth.GuestProvider;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.StoveAppProvider;
import com.fenvozo.auth.google.GoogleProvider;
import com.fenvozo.auth.ui.AuthUI;
import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.email.JavaScriptInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The game's buttons for the SDK's account screens (with AuthUIButtons' ui.tap, ui.back, ui.terms, ui.result, ui.png):
 * ui.providers:CODE:ACCOUNT,... sets the sign-in methods the game offers (guest, its ID/password and stand-in
 * providers, which the link screen lists; SA is the SDK's launcher-app provider, google its Google provider); ui.link, ui.withdraw, ui.devices, ui.identity[:compare] and ui.switch open
 * those screens (ui.devices:own in place of a fragment of the game's own activity); ui.linked prints the session's sign-in accounts; ui.page prints the address of the page on top, ui.page:ACTION[:ARGS] is that page calling the SDK's
 * bridge; ui.popup:URL is the page opening a window at URL; ui.rows waits for the rows of the list on top and prints
 * them; ui.close taps the close button of the screen on top.
 */
final class AccountUIButtons {
    private AccountUIButtons() {}

    static void add(GameActivity context, Map<String, GameActivity.Action> a) {
        a.put("ui.providers", (g, in) -> {
            List<Provider> list = new ArrayList<>(List.of(new GuestProvider(), TermsButtons.member));
            for (String p : in.split(",")) if (!p.isEmpty()) list.add(p.equals("SA") ? new StoveAppProvider() : p.equals("google") ? new GoogleProvider() : AccountButtons.provider(p));
            AuthUI.setProviders(g, list);
            List<String> codes = new ArrayList<>();
            for (Provider p : AuthUI.getProviders()) codes.add(p.getProviderCode());
            g.report("ui.providers", codes);
        });
        a.put("ui.linked", (g, in) -> g.report("ui.linked", AccountButtons.providers().substring(2)));
        a.put("ui.link", (g, in) -> {
            AuthUIButtons.result = null;
            AuthUI.link(g, r -> { AuthUIButtons.result = r.toString(); return Unit.INSTANCE; });
            AuthUIButtons.settle(g, "ui.link");
        });
        a.put("ui.withdraw", (g, in) -> {
            AuthUIButtons.result = null;
            AuthUI.withdraw(g, r -> { AuthUIButtons.result = r.toString(); return Unit.INSTANCE; });
            AuthUIButtons.settle(g, "ui.withdraw");
        });
        a.put("ui.devices", (g, in) -> {
            AuthUIButtons.result = null;
            if (in.equals("own")) { // the game's own screen (an activity showing its fragment) opens the page in its place
                ActivityController<FragmentActivity> own = Robolectric.buildActivity(FragmentActivity.class).setup();
                FrameLayout frame = new FrameLayout(own.get());
                frame.setId(View.generateViewId());
                own.get().setContentView(frame);
                Fragment screen = new GameScreen();
                own.get().getSupportFragmentManager().beginTransaction().add(frame.getId(), screen).commitNow();
                AuthUIButtons.screens.add(own);
                AuthUI.manageDevices(screen, r -> { AuthUIButtons.result = r.toString(); return Unit.INSTANCE; });
            } else AuthUI.manageDevices(g, r -> { AuthUIButtons.result = r.toString(); return Unit.INSTANCE; });
            AuthUIButtons.settle(g, "ui.devices");
        });
        a.put("ui.identity", (g, in) -> {
            AuthUIButtons.result = null;
            AuthUI.verifyIdentification(g, in.equals("compare"), (r, state) -> {
                AuthUIButtons.result = r + ", state " + state;
                return Unit.INSTANCE;
            });
            AuthUIButtons.settle(g, "ui.identity");
        });
        a.put("ui.switch", (g, in) -> {
            AuthUIButtons.result = null;
            AuthUI.switchAccount(g, r -> { AuthUIButtons.result = r.toString(); return Unit.INSTANCE; });
            AuthUIButtons.settle(g, "ui.switch");
        });
        a.put("ui.page", (g, in) -> {
            WebView w = AuthUIButtons.page();
            if (w == null) { g.report("ui.page", "no page on " + AuthUIButtons.screen()); return; }
            if (in.isEmpty()) { g.report("ui.page", "showing " + shadowOf(w).getLastLoadedUrl()); return; }
            String[] p = in.replace(' ', '_').split(":", 2); // the page's words keep their "_"
            ((JavaScriptInterface) shadowOf(w).getJavascriptInterface("_StoveJSBridge")).invoke(p[0], p.length > 1 ? p[1] : null, null);
            AuthUIButtons.settle(g, "ui.page");
        });
        a.put("ui.popup", (g, in) -> {
            WebView w = AuthUIButtons.page();
            if (w == null) { g.report("ui.popup", "no page on " + AuthUIButtons.screen()); return; }
            WebView.WebViewTransport transport = w.new WebViewTransport();
            Message m = Message.obtain(new Handler(Looper.getMainLooper()));
            m.obj = transport;
            shadowOf(w).getWebChromeClient().onCreateWindow(w, false, true, m);
            WebView window = transport.getWebView();
            Uri url = Uri.parse(in);
            shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, new WebResourceRequest() {
                @Override public Uri getUrl() { return url; }
                @Override public boolean isForMainFrame() { return true; }
                @Override public boolean isRedirect() { return false; }
                @Override public boolean hasGesture() { return true; }
                @Override public String getMethod() { return "GET"; }
                @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
            });
            AuthUIButtons.settle(g, "ui.popup");
        });
        a.put("ui.rows", (g, in) -> AuthUIButtons.until(g, "ui.rows", () -> {
            Fragment f = topFragment();
            ViewGroup list = f == null ? null : f.getView().findViewById(R.id.list_view);
            if (list == null || list.getChildCount() == 0) return null;
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                AuthUIButtons.texts(list.getChildAt(i), texts);
                rows.add(String.join(" ", texts));
            }
            return "rows " + rows;
        }, 10_000));
        a.put("ui.close", (g, in) -> {
            Fragment f = topFragment();
            View close = f == null ? null : f.getView().findViewById(R.id.close_button);
            if (close == null) { g.report("ui.close", "no close button on " + AuthUIButtons.screen()); return; }
            close.performClick();
            AuthUIButtons.settle(g, "ui.close");
        });
    }

    /** The game's own screen, a fragment in whose place the game opens the devices page (ui.devices:own). */
    public static final class GameScreen extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) { return new FrameLayout(inflater.getContext()); }
    }

    /** The fragment on top of the SDK's screen that shows a view. */
    static Fragment topFragment() {
        if (!(AuthUIButtons.top() instanceof FragmentActivity)) return null;
        List<Fragment> all = ((FragmentActivity) AuthUIButtons.top()).getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).getView() != null) return all.get(i);
        return null;
    }
}
