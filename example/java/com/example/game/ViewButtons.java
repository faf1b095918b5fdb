package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import app.webview.WebViewFragment2;
import com.fenvozo.auth.Auth;
import com.fenvozo.base.localization.Language;
import com.fenvozo.base.localization.Localization;
import com.fenvozo.base.result.Result;
import app.webview.WebOverlayView2;
import com.fenvozo.view.StoveJavaScriptInterface;
import com.fenvozo.view.View;
import com.fenvozo.view.ViewActivity;
import com.fenvozo.view.ViewUI;
import com.fenvozo.view.ViewRequest;
import java.util.List;
import java.util.Map;
import kotlin.Unit;

/**
 * The game's buttons for the web views: popups[:KEY] fetches the opening pop-ups (or the manual ones at resource key
 * KEY), news the news list, coupon:CODE redeems a coupon, view-urls prints the community, coupon and customer-support
 * page addresses; show:WHAT (popups, popups/KEY, news, community, coupon, support) puts the pages on screen through
 * ViewUI, view-close[:today] closes them one by one (today: with the bottom "don't show" button) and prints ViewUI's result.
 * While an overlay is on screen ViewUI opens the pages in ViewActivity: page:WHAT opens them there, page.call:ACTION[/DATA]
 * calls the page's bridge as its script would, page.link:URL follows a link of the page, page.close[:today] closes the
 * page on top; view.browser:URL opens a page in the device's browser signed in; view.strings[:ko|en] prints the View strings
 * downloaded at start (after switching the language).
 */
final class ViewButtons {
    private ViewButtons() {}

    static void add(GameActivity g, Map<String, GameActivity.Action> a) {
        a.put("popups", (game, in) -> View.fetchPopup(game, in.isEmpty() ? null : Integer.valueOf(in),
                (r, list) -> pages(game, "popups", r, list)));
        a.put("news", (game, in) -> View.fetchNews(game, (r, list) -> pages(game, "news", r, list)));
        a.put("coupon", (game, in) -> View.useCoupon(game, in, r -> { game.report("coupon", in + " " + r); return Unit.INSTANCE; }));
        a.put("show", (game, in) -> {
            shown = null;
            kotlin.jvm.functions.Function2<Result, Map<?, ?>, Unit> done = (r, info) -> {
                shown = r + " " + info;
                if (closing) { closing = false; game.report("view-close", shown); }
                return Unit.INSTANCE;
            };
            open(game, in, done);
            TermsButtons.later(game, "show", () -> {
                for (int i = 0; i < 500 && shown == null && (overlay() == null || overlay().currentRequest == null); i++) Thread.sleep(20);
                WebOverlayView2 o = overlay();
                return o == null || o.currentRequest == null ? "nothing shown: " + shown : "on screen: " + o.currentRequest.getUrl() + ", " + o.requests.size() + " more";
            });
        });
        a.put("view-close", (game, in) -> {
            closing = true;
            for (WebOverlayView2 o = overlay(); o != null && o.currentRequest != null; o = overlay())
                o.showNextRequest(Map.of(), in.equals("today"));
        });
        addPages(a);
        a.put("view-urls", (game, in) -> game.report("view-urls", "community " + View.getCommunityUrl() + ", coupon "
                + View.getCouponUrl() + ", support " + View.getCustomerSupportUrl(game)));
    }

    static void open(GameActivity game, String in, kotlin.jvm.functions.Function2<Result, Map<?, ?>, Unit> done) {
        if (in.startsWith("popups")) ViewUI.popup(game, in.contains("/") ? Integer.valueOf(in.substring(7)) : null, done);
        else if (in.equals("news")) ViewUI.news(game, done);
        else if (in.equals("community")) ViewUI.community(game, done);
        else if (in.equals("coupon")) ViewUI.coupon(game, done);
        else ViewUI.customerSupport(game, done);
    }

    /** ViewActivity's pages: ViewUI opens them there while an overlay is on screen (AuthUIButtons plays the system). */
    static void addPages(Map<String, GameActivity.Action> a) {
        a.put("page", (game, in) -> {
            pageResult = null;
            open(game, in, (r, info) -> { pageResult = r + " " + info; return Unit.INSTANCE; });
            AuthUIButtons.until(game, "page", () -> page() == null ? null : describe(), 10_000);
        });
        // ACTION[/DATA] (a '_' stays one): the page calls the SDK's bridge (_StoveJSBridge.invoke) with callback id 7
        a.put("page.call", (game, text) -> {
            String in = text.replace(' ', '_');
            WebView w = page().getWebView();
            String script = shadowOf(w).getLastLoadedUrl(), before = describe();
            int slash = in.indexOf('/');
            ((StoveJavaScriptInterface) shadowOf(w).getJavascriptInterface(StoveJavaScriptInterface.InterfaceName))
                    .invoke(slash < 0 ? in : in.substring(0, slash), slash < 0 ? null : in.substring(slash + 1), "7");
            AuthUIButtons.until(game, "page.call", () -> {
                String now = shadowOf(w).getLastLoadedUrl();
                if (pageResult != null) return "the game got " + pageResult;
                if (now != null && now.startsWith("javascript:") && !now.equals(script)) return "the page got " + now;
                return describe().equals(before) || page() == null ? null : describe();
            }, 3_000);
        });
        // the page follows a link (a '_' stays one): what the SDK's page client does with it
        a.put("page.link", (game, text) -> {
            String in = text.replace(' ', '_');
            WebView w = page().getWebView();
            String before = shadowOf(w).getLastLoadedUrl();
            boolean taken = shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, request(Uri.parse(in)));
            Intent started = shadowOf(game.getApplication()).getNextStartedActivity();
            String loaded = shadowOf(w).getLastLoadedUrl();
            String seen = (taken ? "the SDK takes it" : "the page loads it") + (started == null ? "" : ", starts " + started.toUri(0))
                    + (loaded != null && !loaded.equals(before) ? ", the page loads " + loaded : "");
            long at = System.currentTimeMillis() + 300;
            AuthUIButtons.until(game, "page.link", () -> System.currentTimeMillis() < at ? null : seen + "; " + describe(), 2_000);
        });
        // page.close[:today]: the top close button (or the bottom "don't show" text)
        a.put("page.close", (game, in) -> {
            WebViewFragment2 f = page();
            String before = describe();
            boolean full = f.fullLayoutBinding != null;
            (in.equals("today") ? (full ? f.fullLayoutBinding.disallowedDayText : f.partialLayoutBinding.disallowedDayText)
                    : (full ? f.fullLayoutBinding.closeImage : f.partialLayoutBinding.closeImage)).performClick();
            AuthUIButtons.until(game, "page.close", () -> pageResult != null ? "the game got " + pageResult
                    : page() == null || describe().equals(before) ? null : describe(), 5_000);
        });
        // view.strings[:LANGUAGE]: the View strings the SDK downloaded at start (after a change of language to LANGUAGE)
        a.put("view.strings", (game, in) -> {
            Map<String, ?> before = ViewUI.getViewUIResourceMap();
            if (!in.isEmpty()) Localization.setLanguage(game, in.equals("ko") ? Language.Korean : Language.English);
            AuthUIButtons.until(game, "view.strings", () -> ViewUI.getViewUIResourceMap().isEmpty()
                    || (!in.isEmpty() && ViewUI.getViewUIResourceMap() == before) ? null : ViewUI.getViewUIResourceMap().toString(), 5_000);
        });
        // the device's browser, which the SDK asks for when it opens a page outside the game
        a.put("view.browser", (game, in) -> {
            ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addCategory(Intent.CATEGORY_BROWSABLE);
            filter.addDataScheme("http");
            filter.addDataScheme("https");
            shadowOf(game.getPackageManager()).addActivityIfNotPresent(browser);
            shadowOf(game.getPackageManager()).addIntentFilterForActivity(browser, filter);
            ViewUI.openExternalBrowser(game, in, r -> {
                Intent i = shadowOf(game.getApplication()).getNextStartedActivity();
                game.report("view.browser", r + (i == null ? "" : ", the browser opens " + i.getDataString()));
                return Unit.INSTANCE;
            });
        });
    }

    static WebViewFragment2 page() {
        Activity top = AuthUIButtons.top();
        WebViewFragment2 last = null;
        if (top instanceof ViewActivity && !top.isFinishing())
            for (Fragment f : ((ViewActivity) top).getSupportFragmentManager().getFragments())
                if (f instanceof WebViewFragment2 && f.getView() != null) last = (WebViewFragment2) f;
        return last;
    }

    static String describe() {
        WebViewFragment2 f = page();
        String session = Auth.getAccessToken() == null ? "signed out" : "signed in";
        if (f == null) return "no page on screen, " + session;
        return "ViewActivity shows " + f.url + " (" + f.displayConfig.getDisplayType() + "), "
                + ((ViewActivity) f.requireActivity()).getRequests().size() + " more, " + session;
    }

    static WebResourceRequest request(Uri uri) {
        return new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    static volatile String pageResult;
    static volatile String shown;
    static boolean closing;

    static WebOverlayView2 overlay() { return ViewUI.activeViewRef == null ? null : ViewUI.activeViewRef.get(); }

    static Unit pages(GameActivity game, String name, Result r, List<ViewRequest> list) {
        StringBuilder s = new StringBuilder(r.isSuccessful() ? list.size() + " pages" : r.toString());
        for (ViewRequest v : list) s.append(", ").append(v.getSequence()).append(' ').append(v.getUrl())
                .append(" (close: ").append(v.getViewConfiguration().getBottomCloseButtonType()).append(')');
        game.report(name, s);
        return Unit.INSTANCE;
    }
}
