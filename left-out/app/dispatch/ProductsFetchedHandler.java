package app.dispatch;

import com.android.billingclient.api.QueryPurchasesParams;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.google.Google;

import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Continues a product fetch after the catalogue lookup. On success it starts a billing query for
 * in-app products; otherwise it reports through LambdaDispatcher index 0 without querying billing.
 */
public final class ProductsFetchedHandler extends Lambda implements Function4 {

    public final Google google;

    public final GoogleFetchCallback fetchCallback;

    public ProductsFetchedHandler(GoogleFetchCallback googleFetchCallback, Google google) {
        super(4);
        this.google = google;
        this.fetchCallback = googleFetchCallback;
    }

    @Override // Function4
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        Result result = (Result) first;
        List productsFromStove = (List) second;
        Map inAppFromStove = (Map) third;
        Map subsFromStove = (Map) fourth;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(productsFromStove, "productsFromStove");
        Intrinsics.checkNotNullParameter(inAppFromStove, "inAppFromStove");
        Intrinsics.checkNotNullParameter(subsFromStove, "subsFromStove");
        GoogleFetchCallback googleFetchCallback = this.fetchCallback;
        if (result.isSuccessful()) {
            Google google = this.google;
            // This is stored before the billing query starts, so it is already set when the
            // query's handler runs.
            google.productDetailsMap = inAppFromStove;
            DispatchLambda dispatchLambda = new DispatchLambda(0, googleFetchCallback, google);
            QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
            // The catalogue product list travels with the query handler.
            MultiTaskHandler multiTaskHandler = new MultiTaskHandler(productsFromStove, google, dispatchLambda, 2);
            google.billingClient.queryPurchasesAsync(queryParams, multiTaskHandler);
        } else {
            ThreadHelper.INSTANCE.runOnUiThread(new LambdaDispatcher(0, googleFetchCallback));
        }
        return Unit.INSTANCE;
    }
}
