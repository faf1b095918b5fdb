package com.example.game;

import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.PurchaseDetail;
import com.fenvozo.iap.google.Google;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Unit;

/**
 * The game's shop buttons (Google Play in-app purchases): iap.init sets the purchase listener and initializes;
 * iap.products prints the catalogue; iap.buy[:INDEX] buys that product (the first by default) and prints the flow's
 * start and what the listener is told; iap.flush and iap.consume call the restore and the (no-op) consume;
 * iap.voided lists the voided purchases and iap.repay has the SDK handle them (Success when there are none).
 */
final class IapButtons {
    private IapButtons() {}

    static Google google;
    static List<Product> products = new ArrayList<>();

    static void add(GameActivity g, Map<String, GameActivity.Action> a) {
        a.put("iap.init", (game, in) -> {
            google = new Google(game);
            google.setListener((r, p, d) -> { game.report("iap.listener", describe(r, p, d)); return Unit.INSTANCE; });
            google.initialize(r -> { game.report("iap.init", r); return Unit.INSTANCE; });
        });
        a.put("iap.products", (game, in) -> google.fetchProducts((r, list) -> {
            products = list == null ? new ArrayList<>() : new ArrayList<>(list);
            List<String> shown = new ArrayList<>();
            for (Product p : products) shown.add(p.getProductIdentifier() + " (" + p.getStoveProductId() + ") " + p.getPrice() + " " + p.getState());
            game.report("iap.products", r.isSuccessful() ? shown : r);
            return Unit.INSTANCE;
        }));
        a.put("iap.buy", (game, in) -> google.startPurchase(game, products.get(in.isEmpty() ? 0 : Integer.parseInt(in)), r -> {
            if (r.isSuccessful()) game.pending++;   // the listener's answer follows
            game.report("iap.buy", r);
            return Unit.INSTANCE;
        }));
        a.put("iap.flush", (game, in) -> game.report("iap.flush", "query issued: " + google.flush()));
        a.put("iap.voided", (game, in) -> google.fetchVoidedPurchases((r, list) -> { game.report("iap.voided", r.isSuccessful() ? list : r); return Unit.INSTANCE; }));
        a.put("iap.repay", (game, in) -> google.handleVoidedPurchases(game, r -> { game.report("iap.repay", r); return Unit.INSTANCE; }));
        a.put("iap.consume", (game, in) -> google.consume(products.get(0), r -> { game.report("iap.consume", r); return Unit.INSTANCE; }));
    }

    static String describe(Result r, Product p, PurchaseDetail d) {
        return r + (p == null ? "" : " " + p.getProductIdentifier() + " " + p.getState()) + (d == null ? "" : " " + d);
    }
}
