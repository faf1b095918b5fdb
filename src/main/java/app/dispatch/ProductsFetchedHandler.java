package app.dispatch;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.google.Google;

import java.util.List;
import java.util.Map;

/**
 * Continues a product fetch after the catalogue lookup. On success it starts a billing query for
 * in-app products; otherwise it reports through LambdaDispatcher index 0 without querying billing.
 */
public final class ProductsFetchedHandler extends runtime.Lambda implements functions.FourArgCallback {

    public final Google google;

    public final GoogleFetchCallback fetchCallback;

    public ProductsFetchedHandler(GoogleFetchCallback googleFetchCallback, Google google) {
        super(4);
        this.google = google;
        this.fetchCallback = googleFetchCallback;
    }

    @Override // functions.FourArgCallback
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        Result result = (Result) first;
        List productsFromStove = (List) second;
        Map inAppFromStove = (Map) third;
        Map subsFromStove = (Map) fourth;
        runtime.Intrinsics.checkNotNullParameter(result, "result");
        runtime.Intrinsics.checkNotNullParameter(productsFromStove, "productsFromStove");
        runtime.Intrinsics.checkNotNullParameter(inAppFromStove, "inAppFromStove");
        runtime.Intrinsics.checkNotNullParameter(subsFromStove, "subsFromStove");
        GoogleFetchCallback googleFetchCallback = this.fetchCallback;
        if (result.isSuccessful()) {
            Google google = this.google;
            // This is stored before the billing query starts, so it is already set when the
            // query's handler runs.
            google.productDetailsMap = inAppFromStove;
            DispatchLambda dispatchLambda = new DispatchLambda(0, googleFetchCallback, google);
            billing.ProductQueryBuilder productQueryBuilder = new billing.ProductQueryBuilder(7);
            productQueryBuilder.value = "inapp";
            billing.ProductQueryBuilder queryParams = productQueryBuilder.build();
            // The catalogue product list travels with the query handler.
            MultiTaskHandler multiTaskHandler = new MultiTaskHandler(productsFromStove, google, dispatchLambda, 2);
            google.billingClient.d(queryParams, multiTaskHandler);
        } else {
            ThreadHelper.INSTANCE.runOnUiThread(new LambdaDispatcher(0, googleFetchCallback));
        }
        return core.Unit.INSTANCE;
    }
}
