/*
 * Runs one of three handlers, picked by mode. Mode 0 pushes the current language into the common
 * log parameters and logs the change. Mode 1 gathers SDK versions into a JSON record and logs it
 * only when it differs from the stored copy. Any other mode persists the current access token,
 * refreshes user info and login history, and notifies auth observers. Any throwable from a branch
 * is rethrown unchanged.
 */
package logging;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.localization.Localization;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.sharedPrefrences.StoveSharedPrefrencesKt;
import com.fenvozo.member.auth.AccessToken;
import com.fenvozo.member.auth.Auth;
import com.fenvozo.member.auth.AuthObserver;
import com.fenvozo.log.CommonLog;
import com.fenvozo.log.Log;
import com.fenvozo.log.LogEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;


public final class StartupTask extends Lambda<Unit> implements Function0<Unit> {
    public final int mode;
    public final android.content.Context context;

    public StartupTask(android.content.Context context, int i) {
        super(0);
        this.mode = i;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        try {
            int i = this.mode;
            Unit unit = Unit.INSTANCE;
            android.content.Context context = this.context;
            switch (i) {
                case 0: {
                    // baseInfo may be null, in which case the language is only logged and not
                    // merged into the common parameters.
                    org.json.JSONObject commonParams = CommonLog.baseInfo;
                    if (commonParams != null) {
                        StoveJSONObjectKt.putIgnoreException(commonParams, "language", Localization.getLanguageString(context));
                    }
                    // The event carries the language enum's ordinal, while baseInfo above receives
                    // its string form.
                    Log.add(context, new LogEvent("Localization.setLanguage", null, null, null, new org.json.JSONObject().put("language", Localization.getLanguage(context).ordinal()), null, false), null);
                    return unit;
                }
                case 1: {
                    // version_android holds a JSON array of SDK descriptors; an empty value skips
                    // the whole branch, and text that fails to parse returns quietly.
                    String fs = Constants.INSTANCE.get("version_android", "");
                    if (fs.length() != 0) {
                        org.json.JSONArray arr;
                        try {
                            arr = new org.json.JSONArray(fs);
                        } catch (org.json.JSONException e) {
                            return unit;
                        }
                        // Base and Log start with the built-in version string and may be
                        // overwritten by matching entries below.
                        org.json.JSONObject stoveSdkVersions = new org.json.JSONObject();
                        stoveSdkVersions.put("Base", "2.9.0");
                        stoveSdkVersions.put("Log", "2.9.0");
                        org.json.JSONObject thirdPartySdkVersions = new org.json.JSONObject();
                        int len = arr.length();
                        // Each entry names a class and a public static field holding that SDK's version.
                        for (int i2 = 0; i2 < len; i2++) {
                            String sdkName;
                            String className;
                            String propertyName;
                            try {
                                // An entry that lacks name, className or propertyName is skipped
                                // rather than aborting the loop.
                                org.json.JSONObject sdkVersionObj = arr.getJSONObject(i2);
                                sdkName = sdkVersionObj.getString("name");
                                className = sdkVersionObj.getString("className");
                                propertyName = sdkVersionObj.getString("propertyName");
                            } catch (org.json.JSONException e) {
                                continue;
                            }
                            String pString;
                            try {
                                // getField finds only public fields, and get(null) needs a static
                                // one. A missing class, a missing field or an instance field lands
                                // in the catch, and a non-String value such as an int is treated
                                // like a failure.
                                java.lang.reflect.Field field = Class.forName(className).getField(propertyName);
                                java.lang.Object privField = field.get((Object) null);
                                pString = privField instanceof String ? (String) privField : null;
                            } catch (Exception e) {
                                pString = null;
                            }
                            // For example, name X, className a.b.C and propertyName VERSION, where
                            // C.VERSION is "1.0", adds "X":"1.0" to the third-party object; the
                            // same entry under the SDK's own package prefix would go to the SDK
                            // object instead.
                            if (pString != null) {
                                try {
                                    // Classes under "com.fenvozo." join the SDK's own versions,
                                    // where a name of "Base" or "Log" replaces the defaults. If
                                    // two entries share a name, the later one wins.
                                    if (StringsKt.startsWith(className, "com.fenvozo.", false)) {
                                        stoveSdkVersions.put(sdkName, pString);
                                    } else {
                                        thirdPartySdkVersions.put(sdkName, pString);
                                    }
                                } catch (org.json.JSONException e) {
                                }
                            }
                        }
                        // The final record has two keys, stove_sdk and 3rd_party_sdk, each mapping
                        // an SDK name to its version string.
                        org.json.JSONObject joConcat = new org.json.JSONObject();
                        joConcat.put("stove_sdk", stoveSdkVersions);
                        joConcat.put("3rd_party_sdk", thirdPartySdkVersions);
                        android.content.SharedPreferences prefs = CommonLog.INSTANCE.getPreferences(context);
                        // The stored copy is compared as text, so the event and the trace fire
                        // only on the first run or when some version changes.
                        if (!Intrinsics.areEqual(StoveSharedPrefrencesKt.get(prefs, context, "version_android", ""), joConcat.toString())) {
                            // The value is saved before logging, so if Log.add throws, the new
                            // value is already stored and the event is not repeated on a later
                            // run.
                            StoveSharedPrefrencesKt.put(prefs, context, "version_android", joConcat.toString());
                            Log.add(context, new LogEvent("MVP.version", null, null, null, joConcat, null, false), null);
                            Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "SDKVersion", null, StoveJSONObjectKt.toMap(joConcat), null, 20);
                        }
                    }
                    return unit;
                }
                default: {
                    // With no current token only the observers are notified; otherwise the token
                    // is saved first, and user info and login history are then updated from it.
                    AccessToken accessToken = Auth.getAccessToken();
                    if (accessToken != null) {
                        accessToken.saveToStorage(context);
                        Logger.traceWithDefaults(Logger.INSTANCE, null, "MemberAuth.setAccessToken", CollectionsKt.arrayListOf("accessTokenChangedListener"), MapsKt.emptyMap(), null, 17);
                        Auth.updateUserInfo(context, accessToken);
                        Auth.saveLoginHistory(context, accessToken);
                    }
                    AuthObserver.notifyObservers();
                    return unit;
                }
            }
        } catch (java.lang.Throwable th) {
            // sneakyThrow throws the original throwable itself, and the throw keyword only
            // satisfies the compiler, so callers see JSONException or any other throwable
            // unwrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
