/*
 * Two-argument callback that decides whether push registration is up to date by comparing a
 * registered-data string with the expected token string. It passes the verdict to
 * RegisterRecipientCallback. If the request succeeded, the string received from the request is
 * compared. If it failed, the registeredData captured at construction is compared instead. A
 * successful match also records the current date under lastUpdateDay.
 */
package push.firebase.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.base.result.Result;
import com.fenvozo.base.sharedPrefrences.StoveSharedPrefrencesKt;
import com.fenvozo.push.firebase.Firebase;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Calendar;

public final class RegisteredDataCheckCallback extends Lambda implements Function2 {
    public final Context context; public final Firebase firebase; public final SharedPreferences preferences;
    public final RegisterRecipientCallback callback; public final String registeredData; public final String token;
    public RegisteredDataCheckCallback(RegisterRecipientCallback registerRecipientCallback, String registeredData, String token, SharedPreferences sharedPreferences, Context context, Firebase firebase) {
        super(2);
        this.callback = registerRecipientCallback;
        this.registeredData = registeredData;
        this.token = token;
        this.preferences = sharedPreferences;
        this.context = context;
        this.firebase = firebase;
    }

    @Override
    public final Object invoke(Object result, Object value) {
        Result requestResult = (Result) result;
        String registeredDataFromServer = (String) value;

        Intrinsics.checkNotNullParameter(requestResult, "result");
        Intrinsics.checkNotNullParameter(registeredDataFromServer, "registeredDataFromServer");

        if (!requestResult.isSuccessful()) {
            // On failure the local copy decides the verdict, and lastUpdateDay is left untouched.
            this.callback.invoke(registeredData.equals(this.token));
        } else {
            boolean isTokenUpToDate = registeredDataFromServer.equals(this.token);
            if (isTokenUpToDate) {
                // getClass() forces a NullPointerException here if firebase is null.
                this.firebase.getClass();
                Calendar calendar = Calendar.getInstance();
                // Calendar fields 1, 2 and 5 are YEAR, the zero-based MONTH and DAY_OF_MONTH,
                // joined as digits with no separator, the same form SaveRegisteredDataCallback
                // writes.
                StoveSharedPrefrencesKt.put(this.preferences, this.context, "lastUpdateDay", "" + calendar.get(1) + calendar.get(2) + calendar.get(5));
            }

            this.callback.invoke(isTokenUpToDate);
        }
        return kotlin.Unit.INSTANCE;
    }
}
