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

/**
 * Handles the constants download. On success it applies the body as remote config, stamps the
 * environment and saves the constants JSON in shared preferences.
 */
public final class ConstantsLoadLambda extends d6.l_2 implements c6.c_2 {

    public final Context context;
    public final String environment;
    public final c6.b_2 callback;

    public ConstantsLoadLambda(Context context, String str, c6.b_2 function1) {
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
            d6.k_2.f(result, "result");
            if (!result.isSuccessful()) {
                // A failure still reports success when constants are already loaded, so earlier
                // values stay usable. Only an empty set passes the failure on.
                if (Constants.INSTANCE.getConstants().length() == 0) {
                    this.callback.invoke(result);
                } else {
                    String environment = this.environment;
                    Constants.constants.put("environment", environment);
                    Result successResult = Result.Companion.getSuccessResult();
                    this.callback.invoke(successResult);
                }
            } else {
                try {
                    d6.k_2.c(response);
                    byte[] body = response.getBody();
                    Charset charset = q7.a_2.a;
                    String json = new String(body, charset);
                    Constants constants = Constants.INSTANCE;
                    Context context = this.context;
                    Constants.applyRemoteConfig(context, new JSONObject(json));
                    // The environment is added after the remote config is applied, so it is
                    // present in the JSON saved below.
                    Constants.constants.put("environment", this.environment);
                    String constantsJson = constants.getConstants().toString();
                    d6.k_2.e(constantsJson, "toString(...)");
                    Context context2 = this.context;
                    SharedPreferences sharedPreferences = context2.getSharedPreferences("com.fenvozo.base.constants", 0);
                    d6.k_2.e(sharedPreferences, "getSharedPreferences(...)");
                    StoveSharedPrefrencesKt.put(sharedPreferences, context2, "constants", constantsJson);
                } catch (JSONException ignored) {
                    // a malformed response is ignored
                }
                // The original result is reported even when the body was malformed JSON, in which
                // case nothing is stored.
                this.callback.invoke(result);
            }
            return P5.p_2.a;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
