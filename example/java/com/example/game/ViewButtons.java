package com.example.game;

import com.fenvozo.base.result.Result;
import com.fenvozo.view.View;
import com.fenvozo.view.ViewRequest;
import java.util.List;
import java.util.Map;
import kotlin.Unit;

/**
 * The game's buttons for the web views: popups[:KEY] fetches the opening pop-ups (or the manual ones at resource key
 * KEY), news the news list, coupon:CODE redeems a coupon, view-urls prints the community, coupon and customer-support
 * page addresses.
 */
final class ViewButtons {
    private ViewButtons() {}

    static void add(GameActivity g, Map<String, GameActivity.Action> a) {
        a.put("popups", (game, in) -> View.fetchPopup(game, in.isEmpty() ? null : Integer.valueOf(in),
                (r, list) -> pages(game, "popups", r, list)));
        a.put("news", (game, in) -> View.fetchNews(game, (r, list) -> pages(game, "news", r, list)));
        a.put("coupon", (game, in) -> View.useCoupon(game, in, r -> { game.report("coupon", in + " " + r); return Unit.INSTANCE; }));
        a.put("view-urls", (game, in) -> game.report("view-urls", "community " + View.getCommunityUrl() + ", coupon "
                + View.getCouponUrl() + ", support " + View.getCustomerSupportUrl(game)));
    }

    static Unit pages(GameActivity game, String name, Result r, List<ViewRequest> list) {
        StringBuilder s = new StringBuilder(r.isSuccessful() ? list.size() + " pages" : r.toString());
        for (ViewRequest v : list) s.append(", ").append(v.getSequence()).append(' ').append(v.getUrl())
                .append(" (close: ").append(v.getViewConfiguration().getBottomCloseButtonType()).append(')');
        game.report(name, s);
        return Unit.INSTANCE;
    }
}
