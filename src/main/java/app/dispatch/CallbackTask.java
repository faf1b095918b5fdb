/*
 * Runnable callback whose four untyped slots are cast differently according to caseIndex, so a
 * caller must pair each index with the argument types that branch expects, or invoke fails with
 * ClassCastException. Index 0 forwards a purchase outcome to a three-argument listener. Index 1
 * registers the Firebase push token, and skips the network when the stored update day is today's.
 * Index 2 strips three sign-up fields from a provider's map before starting its login. The
 * remaining index filters terms-of-service entries by sequence number and reports the ones it
 * keeps.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.GameProfile;
import com.fenvozo.auth.User;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.localization.Localization;
import com.fenvozo.base.network.HttpMethod;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.result.Result;
import com.fenvozo.base.sharedPrefrences.StoveSharedPrefrencesKt;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.PurchaseDetail;
import com.fenvozo.member.auth.LoginResultHandler2;
import com.fenvozo.member.auth.Provider;
import com.fenvozo.member.auth.ProviderLoginCallback;
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.push.firebase.Firebase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import push.firebase.callbacks.RegisterSettingsCallback;
import push.firebase.callbacks.RegisteredDataCheckCallback;
import push.firebase.callbacks.RegisterRecipientCallback;
import app.webview.NewsTermsCallback;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class CallbackTask extends Lambda implements Function0 {
    /**
     * Selects the branch of invoke; any value above 2 runs the terms filter, which is the index
     * the four-argument List constructor sets.
     */
    public final int caseIndex;

    /**
     * Per branch: the Function3 listener (0), the push token string (1), the Provider (2), or the
     * list of TermsOfServiceData (default).
     */
    public final Object first;

    /**
     * Per branch: Result (0), Context (1), Activity (2), or Result (default).
     */
    public final Object second;

    /**
     * Per branch: Product (0), Firebase (1), LoginResultHandler2 (2), or NewsTermsCallback
     * (default).
     */
    public final Object third;

    /**
     * Per branch: PurchaseDetail (0), the RestrictFetchCallback (1), a List passed on to the login
     * callback (2), or the list of accepted sequence numbers (default).
     */
    public final Object fourth;

    public CallbackTask(Object first, Object second, Object third, Object fourth, int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // Function0
    public final Object invoke() {
        // Starts empty so that, with no access token or a null token string, the authorization
        // header in branch 1 becomes "bearer " with nothing after it.
        String authToken = "";
        Unit unit = Unit.INSTANCE;
        switch (this.caseIndex) {
            // Index 0 passes the purchase result, product and detail straight to the listener on
            // the current thread.
            case 0:
                ((Function3) this.first).invoke((Result) this.second, (Product) this.third, (PurchaseDetail) this.fourth);
                return unit;
            case 1:
                Constants constants = Constants.INSTANCE;
                String gatewayUrl = constants.get("gateway_url", "https://api.gateway.example");
                AccessToken accessToken = Auth.getAccessToken();
                User user = accessToken != null ? accessToken.getUser() : null;
                GameProfile gameProfile = user != null ? user.getGameProfile() : null;
                // Without a signed-in user the member number is 0, and that 0 is both written into
                // the compared push data and passed to the callbacks.
                long memberNumber = user != null ? user.getMemberNumber() : 0L;
                JSONObject jSONObject = new JSONObject();
                StoveJSONObjectKt.putIgnoreException(jSONObject, "push_token", (String) this.first);
                StoveJSONObjectKt.putIgnoreException(jSONObject, "lang", Localization.getLanguageString((Context) this.second));
                StoveJSONObjectKt.putIgnoreException(jSONObject, "push_type", "F");
                // nickname_no and server_id are added only when a game profile exists and the
                // matching value is non-null, so the body may hold just the three base keys.
                if (gameProfile != null) {
                    Number characterNumber = gameProfile.getCharacterNumber();
                    if (characterNumber != null) {
                        long characterNo = characterNumber.longValue();
                        StoveJSONObjectKt.putIgnoreException(jSONObject, "nickname_no", characterNo);
                    }
                }
                if (gameProfile != null) {
                    String world = gameProfile.getWorld();
                    if (world != null) {
                        StoveJSONObjectKt.putIgnoreException(jSONObject, "server_id", world);
                    }
                }
                // Built before the cache check because both the same-day shortcut and the network
                // path finish through this callback.
                RegisterRecipientCallback registerSettingsCallback = new RegisterRecipientCallback((RestrictFetchCallback) this.fourth, gatewayUrl, accessToken, jSONObject, (Firebase) this.third, memberNumber, (Context) this.second);
                Firebase firebase = (Firebase) this.third;
                Firebase.Companion companion = Firebase.Companion;
                // getClass() throws NullPointerException when the third slot is null, so a missing
                // Firebase fails here before any preference is read.
                firebase.getClass();
                Context context = (Context) this.second;
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.fenvozo.push.firebase", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                String lastUpdateDay = StoveSharedPrefrencesKt.get(sharedPreferences, context, "lastUpdateDay", "");
                // A null from the preferences helper becomes "", which the length check below
                // treats as never updated.
                if (lastUpdateDay == null) {
                    lastUpdateDay = "";
                }
                String storedPushData = StoveSharedPrefrencesKt.get(sharedPreferences, context, "registeredPushData", "");
                String registeredPushData = storedPushData != null ? storedPushData : "";
                JSONObject jSONObject2;
                // A copy is taken so that adding memberNumber below leaves the body already given
                // to RegisterRecipientCallback unchanged.
                try {
                    jSONObject2 = new JSONObject(jSONObject.toString());
                } catch (JSONException e) {
                    throw rethrow(e);
                }
                StoveJSONObjectKt.putIgnoreException(jSONObject2, "memberNumber", memberNumber);
                String pushData = jSONObject2.toString();
                Intrinsics.checkNotNullExpressionValue(pushData, "toString(...)");
                // Same-day shortcut: the stored day is compared with today's key, built by
                // concatenating YEAR, zero-based MONTH and DAY_OF_MONTH with no padding or
                // separators; on a match no request is made and the callback gets true only if the
                // stored push data string equals the new one exactly, memberNumber and key order
                // included.
                if (lastUpdateDay.length() != 0) {
                    Calendar calendar = Calendar.getInstance();
                    if (lastUpdateDay.equals("" + calendar.get(1) + calendar.get(2) + calendar.get(5))) {
                        registerSettingsCallback.invoke(Boolean.valueOf(registeredPushData.equals(pushData)));
                        return unit;
                    }
                }
                // From here the server is asked for the registered recipient; the check callback
                // gets the stored and new push data plus the preferences so it can compare and
                // store them.
                RegisteredDataCheckCallback updateCallback = new RegisteredDataCheckCallback(registerSettingsCallback, registeredPushData, pushData, sharedPreferences, context, firebase);
                String serverUrl = constants.get("gateway_url", "https://api.gateway.example");
                AccessToken currentAccessToken = Auth.getAccessToken();
                // Member number and token are read from Auth again here instead of reusing the
                // values taken for the request body.
                long currentMemberNumber = 0L;
                if (currentAccessToken != null) {
                    User currentUser = currentAccessToken.getUser();
                    if (currentUser != null) {
                        currentMemberNumber = currentUser.getMemberNumber();
                    }
                }
                if (currentAccessToken != null) {
                    String token = currentAccessToken.getToken();
                    if (token != null) {
                        authToken = token;
                    }
                }
                RegisterSettingsCallback checkCallback = new RegisterSettingsCallback(updateCallback, firebase, currentMemberNumber);
                Intrinsics.checkNotNullParameter(serverUrl, "serverUrl");
                String url = serverUrl.concat("/mobile-push/v1.0/recipients");
                HttpMethod method = HttpMethod.GET;
                // The token goes in a bearer authorization header on a GET whose body is an empty
                // byte array.
                Map headers = MapsKt.mapOf(new Pair("authorization", "bearer ".concat(authToken)));
                Request request = new Request(url, method, new byte[0], "application/x-www-form-urlencoded", headers)
                        .setModule("PushFirebase").setVersion("2.9.0");
                // invoke returns without waiting for the response; the outcome arrives through
                // checkCallback via ApiCallbackHandler index 5.
                Network.INSTANCE.performRequest(request, false, new ApiCallbackHandler(5, checkCallback));
                return unit;
            case 2:
                // The three values travel in Ref.ObjectRef holders, which ProviderLoginCallback
                // receives by reference.
                Ref.ObjectRef birth = new Ref.ObjectRef();
                birth.element = "";
                Ref.ObjectRef nation = new Ref.ObjectRef();
                nation.element = "";
                Ref.ObjectRef emailVerifyToken = new Ref.ObjectRef();
                emailVerifyToken.element = "";
                Provider provider = (Provider) this.first;
                // Works on a mutable copy: birth, nation and email_verify_token are taken out, and
                // a missing key gives "". The remaining entries are written back before login, so
                // a map {birth, nation, id} leaves the provider with {id}, while emailVerifyToken
                // stays "".
                Map fields = MapsKt.toMutableMap(provider.getMap());
                String birthValue = (String) fields.remove("birth");
                birth.element = birthValue == null ? "" : birthValue;
                String nationValue = (String) fields.remove("nation");
                nation.element = nationValue == null ? "" : nationValue;
                String tokenValue = (String) fields.remove("email_verify_token");
                emailVerifyToken.element = tokenValue != null ? tokenValue : "";
                provider.setMap(MapsKt.toMap(fields));
                LoginResultHandler2 loginResultHandler = (LoginResultHandler2) this.third;
                Activity activity = (Activity) this.second;
                List list = (List) this.fourth;
                provider.login(activity, new ProviderLoginCallback(loginResultHandler, provider, activity, list, birth, nation, emailVerifyToken));
                return unit;
            default:
                // Keeps entries in the order of the terms list. An entry is kept when its sequence
                // occurs in the fourth list, so a null sequence matches only if that list holds
                // null, and duplicate entries in the terms list are kept twice.
                ArrayList selected = new ArrayList();
                for (TermsOfServiceData termsOfServiceData : (List<TermsOfServiceData>) this.first) {
                    Integer sequence = termsOfServiceData.getSequence();
                    if (((List) this.fourth).contains(sequence)) {
                        selected.add(termsOfServiceData);
                    }
                }
                ((NewsTermsCallback) this.third).invoke((Result) this.second, selected);
                return unit;
        }
    }

    /**
     * Shortcut for the terms branch: sets caseIndex 3, with the NewsTermsCallback in the third
     * slot and the Result in the second, matching the casts in the default branch.
     */
    public CallbackTask(List list, NewsTermsCallback newsTermsCallback, Result result, List list2) {
        super(0);
        this.caseIndex = 3;
        this.first = list;
        this.third = newsTermsCallback;
        this.second = result;
        this.fourth = list2;
    }

    // Lets a checked exception pass without being declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the exception passed in, here a JSONException,
        // is thrown unchanged; the RuntimeException return type only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
