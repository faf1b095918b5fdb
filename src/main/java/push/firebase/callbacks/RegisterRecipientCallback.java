/*
 * Single-argument callback that receives a Boolean saying whether the registered push data is
 * already current. When it is true, success goes straight to the RestrictFetchCallback. When it is
 * false, the data is sent as a JSON PUT to the recipients path under serverUrl.
 * SaveRegisteredDataCallback then receives the network result, stores the data on success, and
 * passes the result to the same callback.
 */
package push.firebase.callbacks;

import android.content.Context;

import app.dispatch.ApiCallbackHandler;
import app.dispatch.RestrictFetchCallback;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.base.network.HttpMethod;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.result.Result;
import com.fenvozo.push.firebase.Firebase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class RegisterRecipientCallback extends Lambda implements Function1 {

    public final RestrictFetchCallback callback; public final String serverUrl; public final AccessToken accessToken; public final Firebase firebase;
    public final JSONObject data; public final long memberNumber; public final Context context;

    public RegisterRecipientCallback(RestrictFetchCallback callbackLambda, String serverUrl, AccessToken accessToken, JSONObject data, Firebase firebase, long memberNumber, Context context) {
        super(1);
        this.callback = callbackLambda;
        this.serverUrl = serverUrl;
        this.accessToken = accessToken;
        this.data = data;
        this.firebase = firebase;
        this.memberNumber = memberNumber;
        this.context = context;
    }

    @Override
    public final Object invoke(Object result) {
        // A null argument fails with NullPointerException when unboxed.
        boolean isTokenUpToDate = (Boolean) result;
        if (isTokenUpToDate) { // Registered data is already up to date
            this.callback.invoke(Result.Companion.getSuccessResult());
        } else { // Register the push data with the server
            AccessToken token = this.accessToken;
            // A null access token, or a token whose string is null, becomes empty, which leaves
            // the authorization header out.
            String accessTokenForRequest = (token == null || (accessTokenForRequest = token.getToken()) == null) ? "" : accessTokenForRequest;

            SaveRegisteredDataCallback registeredDataCallback = new SaveRegisteredDataCallback(this.firebase, this.memberNumber, this.data, this.context, this.callback);

            // The fixed path is appended as is, so a serverUrl ending in a slash yields a doubled
            // slash.
            String url = this.serverUrl.concat("/mobile-push/v1.0/recipients");
            // The body is the data object's JSON text in UTF-8, matching the application/json
            // content type set below.
            byte[] body = this.data.toString().getBytes(Charsets.UTF_8);
            Map headers = new LinkedHashMap<>();
            if (accessTokenForRequest.length() > 0) {
                headers.put("authorization", "bearer ".concat(accessTokenForRequest));
            }

            Request request = new Request(url, HttpMethod.PUT, body, "application/json", headers)
                    .setModule("PushFirebase").setVersion("2.9.0");
            // The network response reaches registeredDataCallback through ApiCallbackHandler
            // selector 6.
            Network.INSTANCE.performRequest(request, false, new ApiCallbackHandler(6, registeredDataCallback));
        }
        return kotlin.Unit.INSTANCE;
    }
}
