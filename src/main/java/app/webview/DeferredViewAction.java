/*
 * A deferred, zero-argument action whose work depends on kind; its five general fields hold
 * different types for each kind. Kind 0 handles the result of loading view requests. On failure it
 * reports an empty list to the callback; on success it may filter out requests already shown
 * today, then shows them as an overlay or in a ViewActivity. Any other kind builds a build-info
 * URL from constants and the given name and suffix, and fetches it through Network with a
 * BuildInfoCallback. Both branches return Unit.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

import app.logging.BuildInfoCallback;
import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.User;
import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.network.HttpMethod;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.resources.Resources;
import com.fenvozo.base.result.Result;
import com.fenvozo.base.sharedPrefrences.StoveSharedPrefrencesKt;
import com.fenvozo.view.ViewActivity;
import com.fenvozo.view.ViewRequest;
import com.fenvozo.view.ViewUI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class DeferredViewAction extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke: 0 shows view requests, and any other value fetches build info.
     */
    public final int kind;
    /**
     * For kind 0 this is the Result of loading requests; for other kinds it is the resource name,
     * which is used twice in the URL.
     */
    public final Object resultOrName;
    /**
     * For kind 0 this is the ViewUiCallback; for other kinds it is the String suffix placed after
     * the name.
     */
    public final Serializable callbackOrSuffix;
    /**
     * For kind 0 this is the Activity to show views from; for other kinds it is the Function2
     * listener passed on to BuildInfoCallback.
     */
    public final Object activityOrListener;
    /**
     * For kind 0 this is an Integer, and null turns on the date filter below; for other kinds it
     * is the Resources object.
     */
    public final Object filterOrResources;
    /**
     * For kind 0 this is the List of ViewRequest; for other kinds it is the language String.
     */
    public final Object requestsOrLanguage;

    public DeferredViewAction(int kind, Serializable callbackOrSuffix, Object resultOrName, Object activityOrListener, Object filterOrResources, Object requestsOrLanguage) {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
        super(0);
        this.kind = kind;
        this.resultOrName = resultOrName;
        this.callbackOrSuffix = callbackOrSuffix;
        this.activityOrListener = activityOrListener;
        this.filterOrResources = filterOrResources;
        this.requestsOrLanguage = requestsOrLanguage;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Result result = (Result) this.resultOrName;
                boolean successful = result.isSuccessful();
                ViewUiCallback callback = (ViewUiCallback) this.callbackOrSuffix;
                if (!successful) {
                    // Failure skips all further work: the callback gets the failed result with an
                    // empty list and an empty JSON array.
                    callback.invoke(result, CollectionsKt.emptyList(), new JSONArray());
                } else {
                    // The callback is stored in ViewUI.pendingCallback before any view is shown.
                    ViewUI.pendingCallback = callback;
                    Activity activity = (Activity) this.activityOrListener;
                    Context applicationContext = activity.getApplicationContext();
                    Integer filter = (Integer) this.filterOrResources;
                    List list = (List) this.requestsOrLanguage;
                    if (filter == null) {
                        Intrinsics.checkNotNull(applicationContext);
                        Calendar instance = Calendar.getInstance();
                        // The Calendar fields HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND are set
                        // to zero, so timeInMillis becomes the start of today in the default time
                        // zone.
                        instance.set(11, 0);
                        instance.set(12, 0);
                        instance.set(13, 0);
                        instance.set(14, 0);
                        long timeInMillis = instance.getTimeInMillis();
                        AccessToken accessToken = Auth.getAccessToken();
                        // userId stays null when there is no token or no user. String
                        // concatenation then makes each key below begin with "null:".
                        String userId = null;
                        if (accessToken != null) {
                            User user = accessToken.getUser();
                            userId = user != null ? user.getUserId() : null;
                        }
                        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("com.fenvozo.view", Context.MODE_PRIVATE);
                        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                        ArrayList arrayList = new ArrayList();
                        for (Object request : list) {
                            // Each request's stored time is read under the key userId + ":" +
                            // sequence; for example, user u1 and sequence 7 give "u1:7". A missing
                            // entry yields null, and that request is kept.
                            String stored = StoveSharedPrefrencesKt.get(sharedPreferences, applicationContext, userId + ":" + ((ViewRequest) request).getSequence(), null);
                            if (stored != null) {
                                try {
                                    long parseLong = Long.parseLong(stored);
                                    // Skip requests whose stored time is 0 or not before today's midnight
                                    if (parseLong == 0L || timeInMillis <= parseLong) {
                                        continue;
                                    }
                                } catch (NumberFormatException e) {
                                    // A value that cannot be parsed is logged at ERROR, and the
                                    // request is kept rather than dropped.
                                    Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.ERROR, "ViewUI.filter", null, null, e, 12);
                                }
                            }
                            arrayList.add(request);
                        }
                        // The list is replaced only when filter is null; a non-null filter shows
                        // every request that was passed in.
                        list = arrayList;
                    }
                    // When ViewUI.isOverlayEnabled accepts the activity, the list is shown on the UI thread;
                    // otherwise a ViewActivity is started.
                    if (ViewUI.INSTANCE.isOverlayEnabled(activity)) {
                        ThreadHelper.INSTANCE.runOnUiThread(new ViewListShowAction(activity, list, 1));
                    } else {
                        Intent intent = new Intent(applicationContext, (Class<?>) ViewActivity.class);
                        // Requests reach the activity as a Parcelable array under "viewRequests";
                        // toArray fails if any element is not a ViewRequest.
                        intent.putExtra("viewRequests", (Parcelable[]) list.toArray(new ViewRequest[0]));
                        activity.startActivity(intent);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Constants constants = Constants.INSTANCE;
                // The resource name is service_id + "-aos-" + name + "-" + suffix. For example,
                // service "s1", name "web" and suffix "v2" give "s1-aos-web-v2". An unset
                // service_id adds an empty string.
                StringBuilder builder = new StringBuilder().append(constants.get("service_id", "")).append("-aos-");
                String name = (String) this.resultOrName;
                String resourceName = builder.append(name).append('-').append((String) this.callbackOrSuffix).toString();
                String environment = constants.get("environment", "live");
                String environmentKey = constants.get("environment", "live");
                // Pick the resources host for the configured environment
                String baseUrl = "http://live-resources.example";
                // Each case confirms the string with equals after the hash matches. Any value
                // other than qa, dev or qa2, "sandbox" included, keeps the live host.
                switch (environmentKey.hashCode()) {
                    case 3600:
                        if (environmentKey.equals("qa")) {
                            baseUrl = "http://qa-resources.example";
                        }
                        break;
                    case 99349:
                        if (environmentKey.equals("dev")) {
                            baseUrl = "http://dev-resources.example";
                        }
                        break;
                    case 111650:
                        if (environmentKey.equals("qa2")) {
                            baseUrl = "http://qa2-resources.example";
                        }
                        break;
                    case 1865400007:
                        environmentKey.equals("sandbox");
                        break;
                }
                // A configured resources_url overrides the host chosen above. The path continues
                // with the environment, "application_no/resource", the resource name, and name +
                // "-build_info.json", as in
                // ".../live/application_no/resource/s1-aos-web-v2/web-build_info.json".
                String url = constants.get("resources_url", baseUrl) + "/" + environment + "/application_no/resource/" + resourceName + "/" + name + "-build_info.json";
                Network network = Network.INSTANCE;
                HttpMethod method = HttpMethod.GET;
                Request request = new Request(url, method);
                Resources resources = (Resources) this.filterOrResources;
                String language = (String) this.requestsOrLanguage;
                Function2 listener = (Function2) this.activityOrListener;
                // The listener is never called here; it is handed to BuildInfoCallback together
                // with the resources, language and URL.
                network.performRequest(request, true, new BuildInfoCallback(listener, resources, language, url));
                return Unit.INSTANCE;
            }
        }
    }
}
