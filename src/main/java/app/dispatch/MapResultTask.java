package app.dispatch;

import com.fenvozo.base.result.Result;
import com.fenvozo.iap.google.Google;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Run when the repayment screen closes from the page ("closeWebview"): reports success, with the
 * page's data as user info, to the listener handleVoidedPurchases registered.
 */
public final class MapResultTask extends Lambda implements Function0 {
    public final Map userInfo;
    public final int kind;

    public MapResultTask(Map userInfo, int kind) {
        super(0);
        this.userInfo = userInfo;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        Function1 listener = Google.Companion.getDefaultListenerFactory();
        if (listener != null) {
            Result success = Result.Companion.getSuccessResult();
            listener.invoke(new Result(success.getDomain(), success.getErrorCode(), success.getErrorMessage(), userInfo));
        }
        return Unit.INSTANCE;
    }
}
