/*
 * Single-argument callback run with the result of the recipients PUT. On success it stores a copy
 * of the registered data, with memberNumber added, under registeredPushData in the
 * com.fenvozo.push.firebase preferences. It also writes the current year, month and day under
 * lastUpdateDay. In every case it then forwards the Result to the RestrictFetchCallback, so a
 * failure leaves both stored entries as they were.
 */
package push.firebase.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import app.dispatch.RestrictFetchCallback;

import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.result.Result;
import com.fenvozo.base.sharedPrefrences.StoveSharedPrefrencesKt;
import com.fenvozo.push.firebase.Firebase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class SaveRegisteredDataCallback extends Lambda implements Function1 {
    public final Context context; public final Firebase firebase; public final JSONObject registeredData;
    public final RestrictFetchCallback callback;
    public final long memberNumber;

    public SaveRegisteredDataCallback(Firebase firebase, long memberNumber, JSONObject registeredData, Context context, RestrictFetchCallback callback) {
        super(1);
        this.firebase = firebase;
        this.memberNumber = memberNumber;
        this.registeredData = registeredData;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        Result result = (Result) value;
        Intrinsics.checkNotNullParameter(result, "result");

        if (result.isSuccessful()) {
            JSONObject registeredPushData = this.registeredData;
            // getClass() forces a NullPointerException here if firebase is null.
            this.firebase.getClass();

            JSONObject deepCopiedRegisteredPushData;
            try {
                // The copy keeps the shared registeredData object unmodified. A parse failure is
                // rethrown as an unchecked JSONException.
                deepCopiedRegisteredPushData = new JSONObject(registeredPushData.toString());
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            StoveJSONObjectKt.putIgnoreException(deepCopiedRegisteredPushData, "memberNumber", this.memberNumber);
            String registeredPushDataString = deepCopiedRegisteredPushData.toString();
            Intrinsics.checkNotNullExpressionValue(registeredPushDataString, "toString(...)");

            // This is the same file and key set that PushTokenRefresher clears when no access
            // token exists.
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("com.fenvozo.push.firebase", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");

            StoveSharedPrefrencesKt.put(sharedPreferences, this.context, "registeredPushData", registeredPushDataString);

            Calendar calendar = Calendar.getInstance();
            // Field 2 is the zero-based month, and the three numbers are joined with no separator,
            // the same form RegisteredDataCheckCallback writes.
            StoveSharedPrefrencesKt.put(sharedPreferences, this.context, "lastUpdateDay", "" + calendar.get(Calendar.YEAR) + calendar.get(2) + calendar.get(Calendar.DAY_OF_MONTH));
        }
        // This runs after the put calls on success, so the callback comes after the stored record
        // has been written.
        this.callback.invoke(result);
        return kotlin.Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original checked exception propagates unchanged.
        throw (T) thrown;
    }
}
