package com.fenvozo.stub;

import com.android.billingclient.api.BillingClient;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the platform's billing gateway for Google Play in-app purchases: each game's product catalogue
 * (set up alike in the Play console stand-in, BillingClient.catalogue), purchase init issuing a tid to the signed-in
 * user, and verify, which delivers only a purchase the billing stand-in holds as paid for that tid (it answers
 * unpaid unless test code sets it to paid); a delivered tid answers alike again. The voided list holds the user's
 * delivered purchases that were refunded ({@link #refunded}, the back office's part). It also serves the repayment
 * page that RepaymentActivity opens ({eshop_url}/popup/GOOGLE_PLAY/voidedlist): its script lists the voided purchases
 * and closes the page through the SDK's bridge. In memory.
 */
public final class IapRoutes {
    record Order(long member, String serviceId, String productId) {}

    final SignRoutes sign;
    final Map<String, JSONArray> catalogues = new ConcurrentHashMap<>();
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    final Map<String, String> delivered = new ConcurrentHashMap<>();   // tid -> service order id
    /** Delivered tids refunded since (set by the back office: tests). */
    public final Set<String> refunded = ConcurrentHashMap.newKeySet();
    /** The routes of the last stand-in started. */
    public static IapRoutes current;
    final AtomicLong tids = new AtomicLong(7_000_000L);

    public static IapRoutes install(Backend b, SignRoutes sign) {
        IapRoutes r = current = new IapRoutes(sign);
        BillingClient.catalogue.clear();
        BillingClient.held.clear();
        BillingClient.pay = false;
        b.route("GET", "/billing-iapitem/v3\\.0/item/iap/GOOGLE_PLAY/([^/]+)/list", r::list);
        b.route("GET", "/billing-iapitem/v3\\.0/item/iap/([^/]+)/voidedlist", r::voided);
        b.route("POST", "/billing-iap/v4\\.0/init/([^/]+)", r::init);
        b.route("POST", "/billing-iap/v4\\.0/verify/([^/]+)", r::verify);
        b.route("GET", "/popup/GOOGLE_PLAY/voidedlist", c -> new Backend.Reply(200, PAGE));
        return r;
    }

    private IapRoutes(SignRoutes sign) { this.sign = sign; }

    /** The user of the bearer access token, if it is live. */
    SignRoutes.User bearer(Backend.Call c) {
        SignRoutes.Grant g = sign.grant(c);
        return g == null ? null : g.user();
    }

    /** A game's catalogue, set up on first use: two gem packs, also entered in the Play console stand-in. */
    JSONArray catalogue(String serviceId) {
        return catalogues.computeIfAbsent(serviceId, sid -> {
            JSONArray items = new JSONArray();
            String[][] packs = {{"gem100", "100 Gems", "1.99"}, {"gem500", "500 Gems", "8.99"}};
            for (int i = 0; i < packs.length; i++) {
                String market = "game" + sid + "." + packs[i][0];
                try {
                    items.put(new JSONObject().put("market_product_id", market).put("product_id", sid + "0" + (i + 1))
                        .put("product_name", packs[i][1]).put("product_desc", packs[i][1]).put("price", packs[i][2])
                        .put("currency", "USD").put("gift_yn", "N").put("limit_yn", "N").put("subscript_yn", "N"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                BillingClient.catalogue.put(market, new Object[] {packs[i][1], Math.round(Double.parseDouble(packs[i][2]) * 1e6), "USD"});
            }
            return items;
        });
    }

    Backend.Reply list(Backend.Call c) throws Exception {
        if (bearer(c) == null) return AccountRoutes.unauthorized();
        return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK").put("data", catalogue(c.groups.get(0))));
    }

    Backend.Reply init(Backend.Call c) throws Exception {
        SignRoutes.User user = bearer(c);
        if (user == null) return AccountRoutes.unauthorized();
        String sid = c.groups.get(0), productId = c.json().optString("product_id");
        JSONArray items = catalogue(sid);
        for (int i = 0; i < items.length(); i++) {
            if (!items.getJSONObject(i).getString("product_id").equals(productId)) continue;
            String tid = String.valueOf(tids.incrementAndGet());
            orders.put(tid, new Order(user.number(), sid, productId));
            return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK").put("data", new JSONObject().put("tid", tid)));
        }
        return Backend.Reply.error(40400, "unknown product " + productId);
    }

    Backend.Reply voided(Backend.Call c) throws Exception {
        SignRoutes.User user = bearer(c);
        if (user == null) return AccountRoutes.unauthorized();
        JSONArray list = new JSONArray();
        for (String tid : refunded) {
            Order o = orders.get(tid);
            if (o.member() == user.number() && o.serviceId().equals(c.groups.get(0)))
                list.put(new JSONObject().put("tid", tid).put("product_id", o.productId()).put("service_order_id", delivered.get(tid)));
        }
        return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK").put("data", list));
    }

    /** The back office: the member's count purchases of the game's catalogue, delivered then refunded. */
    public void voidPurchases(long member, String serviceId, int count) {
        JSONArray items = catalogue(serviceId);
        for (int i = 0; i < count; i++) {
            String tid = String.valueOf(tids.incrementAndGet());
            orders.put(tid, new Order(member, serviceId, items.optJSONObject(i % items.length()).optString("product_id")));
            delivered.put(tid, "SO-" + tid);
            refunded.add(tid);
        }
    }

    static final String PAGE = "<html><body><h1>Refunded purchases</h1><ul id=list></ul>"
        + "<button onclick=\"_StoveJSBridge.invoke('closeWebview', JSON.stringify({repaid: false}), 'close')\">Close</button>"
        + "<button onclick=\"_StoveJSBridge.invoke('customerSupport', null, 'support')\">Support</button><script>"
        + "var StoveJSBridge = {callback: function(id, error, result) { var voided = JSON.parse(result).voided_purchases;"
        + " for (var i = 0; i < voided.length; i++) document.getElementById('list').innerHTML += '<li>' + voided[i].tid + ' '"
        + " + voided[i].product_id + '</li>'; }};"
        + "_StoveJSBridge.invoke('getVoidedPurchases', null, 'voided');</script></body></html>";

    Backend.Reply verify(Backend.Call c) throws Exception {
        SignRoutes.User user = bearer(c);
        if (user == null) return AccountRoutes.unauthorized();
        JSONObject data = c.json().optJSONObject("purchase_data");
        String tid = data == null ? "" : data.optString("tid");
        Order order = orders.get(tid);
        if (order == null || order.member() != user.number() || !order.serviceId().equals(c.groups.get(0)))
            return Backend.Reply.error(40401, "unknown tid " + tid);
        JSONObject receipt = new JSONObject(new String(Base64.getDecoder().decode(data.optString("market_receipt_data")), StandardCharsets.UTF_8));
        String accountId = Base64.getEncoder().encodeToString(tid.getBytes(StandardCharsets.UTF_8));
        if (!delivered.containsKey(tid) && !BillingClient.isPaid(receipt.optString("purchaseToken"), accountId))
            return Backend.Reply.error(40402, "purchase not paid");
        String serviceOrderId = delivered.computeIfAbsent(tid, t -> "SO-" + t);
        return Backend.Reply.json(new JSONObject().put("code", 0).put("message", "OK")
            .put("data", new JSONObject().put("tid", tid).put("service_order_id", serviceOrderId)));
    }
}
