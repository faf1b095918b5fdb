/*
 * Two-argument callback whose Object fields are cast differently depending on caseIndex. With
 * index 0 the fields hold a Firebase, a Context and PushSettings; the push-settings update is
 * logged, recorded with logEvent and forwarded on the UI thread. With any other index they hold a
 * Provider, a User and an Activity, and a provider login result is handled. The provider map then
 * picks one of four paths: refresh the recall token, link an account with a v4 or v5 request, do a
 * provider login for the "vn" region, or fetch terms of service before registration. The
 * AccountLinkHandler in loginCallback always receives the outcome, either directly or through a
 * handler passed along.
 */
package push.firebase.callbacks;

import android.app.Activity;
import android.content.Context;

import app.dispatch.ApiCallbackHandler;
import app.dispatch.GoogleLoginLambda;

import app.lambda.LambdaDispatcher;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.member.auth.AccessToken;
import com.fenvozo.member.auth.AccountLinkHandler;
import com.fenvozo.member.auth.Auth;
import com.fenvozo.member.auth.AuthResultHandler;
import com.fenvozo.member.auth.AuthStageResultHandler;
import com.fenvozo.member.auth.MemberGateway;
import com.fenvozo.member.auth.Provider;
import com.fenvozo.member.auth.RegisterFlow;
import com.fenvozo.member.auth.User;
import com.fenvozo.member.auth.termsofservice.TermsOfService;
import com.fenvozo.push.PushSettings;
import com.fenvozo.push.firebase.Firebase;

import kotlin.Function;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginCallbackHandler extends Lambda implements Function2 {
    /**
     * The fields are typed Object because their role changes with caseIndex; each branch casts
     * them to what that case expects.
     */
    public final int caseIndex; public final Object activity; public final Object user;
    public final Object provider; public final Function loginCallback;
    public LoginCallbackHandler(Object provider, Object user, Object activity, Function loginCallback, int caseIndex) {
        super(2);
        this.caseIndex = caseIndex;
        this.provider = provider;
        this.user = user;
        this.activity = activity;
        this.loginCallback = loginCallback;
    }

    @Override
    public final Object invoke(Object result, Object value) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The default branch is listed first but handles every index except 0.
        switch (caseIndex) {
            default:
                Result providerResult = (Result) result;
                Map providerLoginMap = (Map) value;

                Intrinsics.checkNotNullParameter(providerResult, "providerResult");
                Intrinsics.checkNotNullParameter(providerLoginMap, "providerLoginMap");
                // Provider type 101 takes its own path. It may update the stored recall token, and
                // it always reports providerResult without a link environment, whether or not the
                // result succeeded.
                if (((Provider) this.provider).getProviderType() == 101) {
                    String recallToken = (String) providerLoginMap.get("recall_token");
                    // A missing recall_token becomes empty, which fails the length check below, so
                    // no refresh happens.
                    if (recallToken == null) {
                        recallToken = "";
                    }
                    AccessToken existingStoveAccessToken = Auth.getAccessToken();
                    // A current access token must already exist here; checkNotNull throws if Auth
                    // has none.
                    Intrinsics.checkNotNull(existingStoveAccessToken);
                    boolean isExistingRecallTokenValid = existingStoveAccessToken.getRecallToken().length() > 0;
                    // Both the new and the existing recall token must be non-empty. For example,
                    // if the stored token's recall token is empty, a newly received one is
                    // ignored.
                    if (recallToken.length() > 0 && isExistingRecallTokenValid) {
                        AccessToken existingStoveAccessToken2 = Auth.getAccessToken();
                        Intrinsics.checkNotNull(existingStoveAccessToken2);
                        // The current token's JSON gets its recall_token replaced and is passed to
                        // the user's auth helper, if one exists. The token refresh job is then
                        // restarted with the application context.
                        JSONObject existingJson = existingStoveAccessToken2.toJSONObject();
                        StoveJSONObjectKt.putIgnoreException(existingJson, "recall_token", recallToken);
                        LambdaDispatcher dispatcher = ((User) this.user).getAuthHelper();
                        if (dispatcher != null) {
                            dispatcher.invoke(existingJson);
                        }
                        Context applicationContext = ((Activity) this.activity).getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        Auth.INSTANCE.restartAccessTokenJob(applicationContext);
                    }
                    ((AccountLinkHandler) this.loginCallback).invoke(providerResult, null, null);
                    return unit;
                }
                // linkEnvironment is null when the map lacks loginEnvironment, and it is passed as
                // is to every handler below.
                String linkEnvironment = (String) providerLoginMap.get("loginEnvironment");
                // If providerResult failed, none of these paths run, and the failure is reported
                // by the call after this block.
                if (providerResult.isSuccessful()) {
                    Context applicationContext2 = ((Activity) this.activity).getApplicationContext();
                    Provider provider = (Provider) this.provider;
                    int providerCnccd = provider.getProviderType();
                    // First play needs both the key and the exact value "Y". The map's token, or
                    // an empty string if it is absent, is used for a v4 link request answered
                    // through AuthStageResultHandler selector 1.
                    if (providerLoginMap.containsKey("game_first_play_yn") && Intrinsics.areEqual(providerLoginMap.get("game_first_play_yn"), "Y")) {
                        String token = (String) providerLoginMap.get("token");
                        if (token == null) {
                            token = "";
                        }
                        Intrinsics.checkNotNull(applicationContext2);
                        User.requestLinkAccount((User) user, applicationContext2, "v4", providerCnccd, providerLoginMap, token, new AuthStageResultHandler((AccountLinkHandler) this.loginCallback, linkEnvironment, 1));
                        return unit;
                    } else if (providerLoginMap.containsKey("access_token_result") && provider.getProviderType() == 1) {
                        Object jsonAccessTokenString = providerLoginMap.get("access_token_result");
                        Intrinsics.checkNotNull(jsonAccessTokenString);
                        JSONObject convertedJson;
                        try {
                            convertedJson = new JSONObject((String) jsonAccessTokenString);
                        } catch (JSONException e) {
                            throw sneakyThrow(e);
                        }
                        // If account_info is present, the JSON is converted as account info with
                        // an empty extra map; otherwise it is converted as a plain token response.
                        // The resulting token is sent in a v5 link request through
                        // AuthStageResultHandler selector 2.
                        AccessToken accessToken = new AccessToken(convertedJson.optJSONObject("account_info") == null ? MemberGateway.convertTokenResponse(convertedJson) : MemberGateway.convertAccountInfo(convertedJson, MapsKt.emptyMap(), false));
                        Intrinsics.checkNotNull(applicationContext2);
                        User.requestLinkAccount((User) user, applicationContext2, "v5", providerCnccd, providerLoginMap, accessToken.getToken(), new AuthStageResultHandler((AccountLinkHandler) this.loginCallback, linkEnvironment, 2));
                        return unit;
                    } else {
                        // Other successful logins branch on the service_region constant, which
                        // defaults to "global" when unset.
                        String serviceRegion = Constants.INSTANCE.get("service_region", "global");
                        if (Intrinsics.areEqual(serviceRegion, "vn")) {
                            Intrinsics.checkNotNull(applicationContext2);
                            AuthResultHandler authResultHandler = new AuthResultHandler((AccountLinkHandler) this.loginCallback, linkEnvironment, 0);
                            // For "vn" the provider login is requested directly; GoogleLoginLambda
                            // receives its outcome and carries the AuthResultHandler that reports
                            // back to loginCallback.
                            Auth.requestProviderLogin(applicationContext2, provider, providerLoginMap, true, new GoogleLoginLambda((User) user, applicationContext2, provider, providerLoginMap, authResultHandler));
                            return unit;
                        } else {
                            Intrinsics.checkNotNull(applicationContext2);
                            // Every other region fetches the terms of service first.
                            // ApiCallbackHandler selector 27 passes the response to RegisterFlow,
                            // which holds the provider, user, map and environment.
                            RegisterFlow registerFlow = new RegisterFlow(providerCnccd, applicationContext2, provider, (AccountLinkHandler) loginCallback, (User) user, linkEnvironment, providerLoginMap, 1);
                            TermsOfService.fetchForRegister(applicationContext2, new ApiCallbackHandler(27, registerFlow));
                            return unit;
                        }

                    }
                }
                ((AccountLinkHandler) this.loginCallback).invoke(providerResult, linkEnvironment, null);
                return unit;

            // Push-settings path: provider holds the Firebase, user the Context, and activity the
            // PushSettings given to logEvent. The value argument is the settings returned to the
            // caller.
            case 0:
                Result pushSettingsResult = (Result) result;
                PushSettings pushSettings = (PushSettings) value;

                Intrinsics.checkNotNullParameter(pushSettingsResult, "result");
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Firebase.updatePushSettings", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", pushSettingsResult.toJSONObject()), new Pair("push_settings", pushSettings != null ? pushSettings.toJSONObject() : null)), null, 16);
                ((Firebase) this.provider).logEvent((Context) this.user, "Push.updatePushSettings", pushSettingsResult, (PushSettings) this.activity);
                ThreadHelper.INSTANCE.runOnUiThread(new SettingsCallbackTask((Function2) this.loginCallback, pushSettingsResult, pushSettings, 1));
                return unit;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception propagates
        // unchanged. The declared RuntimeException return type lets callers write "throw
        // sneakyThrow(e)" so the compiler sees the branch end.
        throw (T) thrown;
    }
}
