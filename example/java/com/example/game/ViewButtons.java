package com.example.game;

import com.fenvozo.base.result.Result;
import app.webview.WebOverlayView2;
import com.fenvozo.view.View;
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
            if (in.startsWith("popups")) ViewUI.popup(game, in.contains("/") ? Integer.valueOf(in.substring(7)) : null, done);
            else if (in.equals("news")) ViewUI.news(game, done);
            else if (in.equals("community")) ViewUI.community(game, done);
            else if (in.equals("coupon")) ViewUI.coupon(game, done);
            else ViewUI.customerSupport(game, done);
            TermsButtons.later(game, "show", () -> {
                for (int i = 0; i < 500 && shown == null && (overlay() == null || overlay().currentRequest == null); i++) Thread.sleep(20);
                WebOverlayView2 o = overlay();
                return o == null ? "nothing shown: " + shown : "on screen: " + o.currentRequest.getUrl() + ", " + o.requests.size() + " more";
            });
        });
        a.put("view-close", (game, in) -> {
            closing = true;
            for (WebOverlayView2 o = overlay(); o != null && o.currentRequest != null; o = overlay())
                o.showNextRequest(Map.of(), in.equals("today"));
        });
        a.put("view-urls", (game, in) -> game.report("view-urls", "community " + View.getCommunityUrl() + ", coupon "
                + View.getCouponUrl() + ", support " + View.getCustomerSupportUrl(game)));
    }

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
