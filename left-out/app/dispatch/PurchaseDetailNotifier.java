package app.dispatch;

import com.android.billingclient.api.Purchase;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.PurchaseDetail;
import com.fenvozo.iap.google.Google;

import java.util.LinkedHashSet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Notifies every registered purchase listener with one result, one product and a purchase detail.
 */
public final class PurchaseDetailNotifier extends Lambda implements Function0 {

    public final Google google;

    public final Result result;

    public final Product product;

    public final String verifyTid;

    public final String fallbackTid;

    public final Purchase purchase;

    public final String extraData;

    public PurchaseDetailNotifier(Google google, Result result, Product product, String verifyTid, String fallbackTid, Purchase purchase, String extraData) {
        super(0);
        this.google = google;
        this.result = result;
        this.product = product;
        this.verifyTid = verifyTid;
        this.fallbackTid = fallbackTid;
        this.purchase = purchase;
        this.extraData = extraData;
    }

    @Override // Function0
    public final Object invoke() {
        // An empty listener set means nothing is reported. A listener that changes this set during
        // the loop makes the iterator throw ConcurrentModificationException.
        for (Function3 function3 : (LinkedHashSet<Function3>) this.google.listeners) {
            Result result = this.result;
            Product product = this.product;
            String tid = this.verifyTid;
            // A null verification tid falls back to the one given at creation.
            if (tid == null) {
                tid = this.fallbackTid;
            }
            function3.invoke(result, product, new PurchaseDetail(tid, this.purchase.getOrderId(), this.extraData));
        }
        return Unit.INSTANCE;
    }
}
