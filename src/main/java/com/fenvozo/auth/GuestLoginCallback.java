/*
 * Handles a guest-login reply made of a Result and an optional JSONObject, and traces every reply
 * under the token's tag. On success it copies the recall token into the JSON, parses the JSON into
 * the AccessToken with its game profile, notifies the token-changed listener if one is set, and
 * starts the refresh timer. On error 44008 or 45006 it traces the guest UUID at ERROR level and
 * removes the stored guest.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Completes a guest login. Success merges the response into the token and starts refresh. The two
 * listed error codes remove the stored guest. The relay always gets the result.
 */
public final class GuestLoginCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final AccessToken accessToken;
    public final Context context;
    /**
     * Read only by the ERROR trace for codes 44008 and 45006.
     */
    public final String guestUuid;
    /**
     * It receives only the Result; the reply JSON is not passed on.
     */
    public final Function1 resultRelay;

    public GuestLoginCallback(AccessToken accessToken, Context context, String str, Function1 resultRelay) {
        super(2);
        this.accessToken = accessToken;
        this.context = context;
        this.guestUuid = str;
        this.resultRelay = resultRelay;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        // The JSON may be null. A null reply skips the recall-token copy but is still handed to
        // parseFromJSONObjectAndSetGameProfile.
        JSONObject jSONObject = (JSONObject) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        Logger logger = Logger.INSTANCE;
        StringBuilder sb = new StringBuilder();
        sb.append(this.accessToken.getTag());
        sb.append(".guestLogin");
        Logger.traceWithDefaults(logger, null, sb.toString(), CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject()), new Pair("json_object", jSONObject)), null, 17);
        if (result.isSuccessful()) {
            // Copies the current recall token into the response before parsing, so the parsed
            // token keeps it.
            if (jSONObject != null) {
                StoveJSONObjectKt.putIgnoreException(jSONObject, "recall_token", this.accessToken.getRecallToken());
            }
            this.accessToken.parseFromJSONObjectAndSetGameProfile(jSONObject);
            Function0 accessTokenChangedListener$auth_release = this.accessToken.getAccessTokenChangedListener();
            if (accessTokenChangedListener$auth_release != null) {
                accessTokenChangedListener$auth_release.invoke();
            }
            // The refresh timer starts only after the token has been updated and its listener has
            // been notified.
            Auth.INSTANCE.runTokenRefreshTimer(this.context);
        } else if (result.getErrorCode() == 44008 || result.getErrorCode() == 45006) {
            LogLevel logLevel = LogLevel.ERROR;
            String tag$auth_release = this.accessToken.getTag();
            Logger.traceWithDefaults(logger, logLevel, tag$auth_release + ".guestLogin", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("guest_uuid", this.guestUuid), new Pair("error_code", result.getErrorCode())), null, 16);
            new GuestProvider().remove(this.context);
        }
        // Relayed last, after the token and storage have been updated.
        this.resultRelay.invoke(result);
        return Unit.INSTANCE;
    }
}
