package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.ProductState;
import com.fenvozo.iap.ProductType;
import com.fenvozo.iap.PurchaseDetail;
import com.fenvozo.iap.google.Google;
import com.fenvozo.iap.google.RepaymentActivity;
import com.fenvozo.iap.internal.JavaScriptInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's shop buttons (Google Play in-app purchases): iap.init sets the purchase listener and initializes;
 * iap.products prints the catalogue; iap.buy[:INDEX] buys that product (the first by default) and prints the flow's
 * start and what the listener is told; iap.flush and iap.consume call the restore and the (no-op) consume;
 * iap.voided lists the voided purchases and iap.repay has the SDK handle them: it opens the repayment page (or the
 * listener gets Success when there are none). iap.page:ACTION[/ARGS] plays the page's script (Robolectric's WebView
 * runs none): it calls the page's bridge and prints the answer the script gets, or, once the page closed, what the
 * game's listener got. iap.logcat prints the purchase core's lines of the SDK log (its start at initialize).
 * A button pressed before iap.init (or iap.buy before iap.products, with the game's own product id) reaches the
 * SDK all the same, which answers with its own checks.
 */
final class IapButtons {
    private IapButtons() {}

    static Google google;
    static List<Product> products = new ArrayList<>();
    static volatile String repaid;
    static int calls;

    /** The game's Google object: made on the first press of a button, initialized or not. */
    static Google google(GameActivity game) {
        if (google == null) google = new Google(game);
        return google;
    }

    /** The product to buy: from the catalogue, else the game's own first product, unknown to the SDK until fetched. */
    static Product product(String in) {
        if (!products.isEmpty()) return products.get(in.isEmpty() ? 0 : Integer.parseInt(in));
        return new Product(ProductType.inapp, "game1000.gem100", "", "", "", "", "", 0.0, ProductState.Available, false, false, false, "", List.of());
    }

    static void add(GameActivity g, Map<String, GameActivity.Action> a) {
        a.put("iap.init", (game, in) -> {
            google = new Google(game);
            google.setListener((r, p, d) -> { game.report("iap.listener", describe(r, p, d)); return Unit.INSTANCE; });
            google.initialize(r -> { game.report("iap.init", r); return Unit.INSTANCE; });
        });
        a.put("iap.products", (game, in) -> google(game).fetchProducts((r, list) -> {
            products = list == null ? new ArrayList<>() : new ArrayList<>(list);
            List<String> shown = new ArrayList<>();
            for (Product p : products) shown.add(p.getProductIdentifier() + " (" + p.getStoveProductId() + ") " + p.getPrice() + " " + p.getState());
            game.report("iap.products", r.isSuccessful() ? shown : r);
            return Unit.INSTANCE;
        }));
        a.put("iap.buy", (game, in) -> google(game).startPurchase(game, product(in), r -> {
            if (r.isSuccessful()) game.pending++;   // the listener's answer follows
            game.report("iap.buy", r);
            return Unit.INSTANCE;
        }));
        a.put("iap.flush", (game, in) -> game.report("iap.flush", "query issued: " + google(game).flush()));
        a.put("iap.voided", (game, in) -> google(game).fetchVoidedPurchases((r, list) -> { game.report("iap.voided", r.isSuccessful() ? list : r); return Unit.INSTANCE; }));
        a.put("iap.repay", (game, in) -> {
            repaid = null;
            google(game).handleVoidedPurchases(game, r -> { repaid = r.toString(); return Unit.INSTANCE; });
            AuthUIButtons.until(game, "iap.repay", () -> repaid != null ? "the game's listener got " + repaid
                    : AuthUIButtons.top() instanceof RepaymentActivity ? "page open: " + shadowOf(page()).getLastLoadedUrl() : null, 30_000);
        });
        a.put("iap.page", (game, in) -> {
            if (!(AuthUIButtons.top() instanceof RepaymentActivity)) { game.report("iap.page", "no repayment page open"); return; }
            WebView page = page();
            String id = "cb" + ++calls;
            int slash = in.indexOf('/');
            ((JavaScriptInterface) shadowOf(page).getJavascriptInterface("_StoveJSBridge"))
                    .invoke(slash < 0 ? in : in.substring(0, slash), slash < 0 ? null : in.substring(slash + 1), id);
            AuthUIButtons.until(game, "iap.page", () -> {
                if (repaid != null) return "page closed, the game's listener got " + repaid;
                String url = shadowOf(page).getLastLoadedUrl();
                return url != null && url.contains("\"" + id + "\"") ? "the page's script got " + url.substring(url.indexOf(':') + 1) : null;
            }, 30_000);
        });
        a.put("iap.logcat", (game, in) -> {
            List<String> lines = new ArrayList<>();
            for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("stove-sdk"))
                if (i.msg.contains("\nIAP.Log.") || i.msg.contains("\nIAP.Purchase.")) lines.add(i.msg.split("\n")[1] + " " + i.msg.split("\n")[3]);
            game.report("iap.logcat", lines);
        });
        a.put("iap.consume", (game, in) -> google(game).consume(product(""), r -> { game.report("iap.consume", r); return Unit.INSTANCE; }));
    }

    static WebView page() { return (WebView) ((RepaymentActivity) AuthUIButtons.top()).getBinding().content; }

    static String describe(Result r, Product p, PurchaseDetail d) {
        return r + (p == null ? "" : " " + p.getProductIdentifier() + " " + p.getState()) + (d == null ? "" : " " + d);
    }
}
