package app.dispatch;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.google.Google;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handles the gateway's verification reply for one purchase. It logs the reply, picks the result
 * to report, and then either consumes the purchase first or notifies listeners at once.
 */
public final class PurchaseVerifyHandler extends Lambda implements Function4 {

    public final Google google;

    public final Purchase purchase;

    public final Product product;

    public final String fallbackTid;

    public PurchaseVerifyHandler(Google google, Purchase purchase, Product product, String fallbackTid) {
        super(4);
        this.google = google;
        this.purchase = purchase;
        this.product = product;
        this.fallbackTid = fallbackTid;
    }

    @Override // Function4
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        Result result = (Result) first;
        Response response = (Response) second;
        String verifyTid = (String) third;
        String extraData = (String) fourth;
        // Only the result is checked for null; response, verifyTid and extraData may be null.
        Intrinsics.checkNotNullParameter(result, "result");
        Logger logger = Logger.INSTANCE;
        Google google = this.google;
        google.getClass();
        ArrayList tags = CollectionsKt.arrayListOf("Gateway.verifyGoogle");
        Purchase purchase = this.purchase;
        Logger.traceWithDefaults(logger, null, "Google.handlePurchase", tags, MapsKt.mapOf(new Pair("purchase", purchase.toString()), new Pair("result", result.toString()), new Pair("verifyTid", verifyTid == null ? "" : verifyTid)), null, 17);
        // A server error with code 30011 is reported to listeners as success. Every other result
        // is passed on unchanged.
        Result reportedResult = result.isServerError() && result.getErrorCode() == 30011 ? Result.Companion.getSuccessResult() : result;
        PurchaseDetailNotifier purchaseDetailNotifier = new PurchaseDetailNotifier(this.google, reportedResult, this.product, verifyTid, this.fallbackTid, this.purchase, extraData);
        // The purchase is consumed only when verification did not fail at the network or gateway level.
        if (!Intrinsics.areEqual(result.getDomain(), "com.fenvozo.base.network") && !this.google.isKongError(google, result, response)) {
            int errorCode = result.getErrorCode();
            // This reads the original result, so code 30011 leads to consumption whether or not it
            // came as a server error.
            if (errorCode == 0 || errorCode == 30011) {
                Product product = this.product;
                // Listeners are not notified on this path; the notifier goes to DispatchLambda3
                // together with the product.
                DispatchLambda3 dispatchLambda3 = new DispatchLambda3(1, product, purchaseDetailNotifier);
                // The "token" key is read first, with "purchaseToken" as the fallback.
                String purchaseToken = purchase.getPurchaseToken();
                ConsumeParams builder = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                MultiTaskHandler multiTaskHandler = new MultiTaskHandler(google, purchase, dispatchLambda3, 1);
                this.google.billingClient.consumeAsync(builder, multiTaskHandler);
            } else {
                purchaseDetailNotifier.invoke();
            }
        } else {
            purchaseDetailNotifier.invoke();
        }
        return Unit.INSTANCE;
    }
}
