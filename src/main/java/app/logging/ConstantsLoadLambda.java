/*
 * Handles the reply to a constants request. A failed result is reported as it is when no constants
 * are loaded yet, or turned into success when earlier constants exist. A successful reply body is
 * parsed as UTF-8 JSON, applied through Constants.applyRemoteConfig, tagged with environment and
 * saved to shared preferences. In every branch that returns normally, callback is invoked once.
 */
package app.logging;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;
import com.fenvozo.base.sharedPrefrences.StoveSharedPrefrencesKt;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

public final class ConstantsLoadLambda extends Lambda implements Function2 {

    public final Context context;
    public final String environment;
    public final Function1 callback;

    public ConstantsLoadLambda(Context context, String str, Function1 function1) {
        super(2);
        this.callback = function1;
        this.environment = str;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        try {
            Result result = (Result) obj;
            Response response = (Response) obj2;
            Intrinsics.checkNotNullParameter(result, "result");
            if (!result.isSuccessful()) {
                // An empty constants object counts as nothing loaded; otherwise the existing
                // values are kept, environment is set, and the caller sees success.
                if (Constants.INSTANCE.getConstants().length() == 0) {
                    this.callback.invoke(result);
                } else {
                    String environment = this.environment;
                    Constants.INSTANCE.getConstants().put("environment", environment);
                    Result successResult = Result.Companion.getSuccessResult();
                    this.callback.invoke(successResult);
                }
            } else {
                try {
                    // A successful result is expected to carry a response; null throws here and
                    // leaves through the outer catch, not the JSONException one.
                    Intrinsics.checkNotNull(response);
                    byte[] body = response.getBody();
                    Charset charset = Charsets.UTF_8;
                    String json = new String(body, charset);
                    Constants constants = Constants.INSTANCE;
                    Context context = this.context;
                    Constants.applyRemoteConfig(context, new JSONObject(json));
                    // Written after applyRemoteConfig, so this.environment is the final value even
                    // if the remote JSON set that key.
                    Constants.INSTANCE.getConstants().put("environment", this.environment);
                    String constantsJson = constants.getConstants().toString();
                    Intrinsics.checkNotNullExpressionValue(constantsJson, "toString(...)");
                    Context context2 = this.context;
                    SharedPreferences sharedPreferences = context2.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                    StoveSharedPrefrencesKt.put(sharedPreferences, context2, "constants", constantsJson);
                } catch (JSONException ignored) {
                    // a malformed response is ignored
                }
                // A JSONException anywhere above skips the remaining steps, so nothing is applied
                // or saved past that point, yet the callback still gets the original successful
                // result.
                this.callback.invoke(result);
            }
            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            // Any other throwable, checked or not, leaves unchanged through rethrowUnchecked.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the same throwable is thrown; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
