/*
 * Two-argument callback that receives a Result and the registered push data JSON. It adds the
 * member number to a copy of that JSON and passes the result with the copy's string form to
 * RegisteredDataCheckCallback. Working on a copy leaves the caller's JSONObject unchanged.
 */
package push.firebase.callbacks;

import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.result.Result;
import com.fenvozo.push.firebase.Firebase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterSettingsCallback extends Lambda implements Function2 {

    public final Firebase firebase; public final long memberNumber; public final RegisteredDataCheckCallback callback;

    public RegisterSettingsCallback(RegisteredDataCheckCallback registeredDataCheckCallback, Firebase firebase, long memberNumber) {
        super(2);
        callback = registeredDataCheckCallback;
        this.firebase = firebase;
        this.memberNumber = memberNumber;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object result, Object registeredPushData) {
        Result registerResult = (Result) result;
        JSONObject registeredPushDataJson = (JSONObject) registeredPushData;

        Intrinsics.checkNotNullParameter(registerResult, "result");
        Intrinsics.checkNotNullParameter(registeredPushDataJson, "registeredPushData");

        JSONObject deepCopiedRegisteredPushData;
        try {
            // Serialising and reparsing makes an independent copy. A parse failure is rethrown as
            // an unchecked JSONException.
            deepCopiedRegisteredPushData = new JSONObject(registeredPushDataJson.toString());
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        // The string handed on therefore carries memberNumber; for member 42 the copy gains
        // "memberNumber":42 next to the existing fields.
        StoveJSONObjectKt.putIgnoreException(deepCopiedRegisteredPushData, "memberNumber", this.memberNumber);
        String registeredPushDataString = deepCopiedRegisteredPushData.toString();
        Intrinsics.checkNotNullExpressionValue(registeredPushDataString, "toString(...)");

        // The result is passed through unchanged even when it failed; the receiving callback
        // decides what a failure means.
        this.callback.invoke(registerResult, registeredPushDataString);
        return kotlin.Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
