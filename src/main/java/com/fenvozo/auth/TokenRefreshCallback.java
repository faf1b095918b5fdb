/*
 * Finishes a refresh login for an AccessToken. The refresh response is traced under the token's
 * tag. On success the current recall token is written into the response, the AccessToken re-parses
 * it and sets its game profile, the token's change listener fires, and the refresh timer is
 * scheduled again.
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
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Completes a token refresh. It logs the outcome, updates the held token on success and removes
 * a guest's data on 44008. It always calls the caller's callback last.
 */
public final class TokenRefreshCallback extends Lambda<Unit> implements Function2<Result, JSONObject, Unit> {
    public final AccessToken accessToken;
    /**
     * Stored as a Lambda and cast back to Function1 when invoked, so the constructor needs an
     * argument that is a Lambda, or the cast throws.
     */
    public final Lambda callback;
    public final Context context;

    public TokenRefreshCallback(AccessToken accessToken, Context context, Function1<? super Result, Unit> function1) {
        super(2);
        this.accessToken = accessToken;
        this.context = context;
        this.callback = (Lambda) function1;
    }

    @Override
    public Unit invoke(Result result, JSONObject jsonObject) {
        Logger.traceWithDefaults(
                Logger.INSTANCE,
                null,
                this.accessToken.getTag() + ".refreshLogin",
                CollectionsKt.arrayListOf(LogTag.CALLBACK),
                MapsKt.mapOf(new Pair[]{new Pair("result", result.toJSONObject()), new Pair("json_object", jsonObject)}),
                null,
                17
        );

        if (result.isSuccessful()) {
            if (jsonObject != null) {
                // The current recall token is written into the response before parsing, so the
                // re-parsed token still carries it.
                StoveJSONObjectKt.putIgnoreException(jsonObject, "recall_token", this.accessToken.getRecallToken());
            }
            // A null jsonObject is still handed to the parser on success; only the recall-token
            // insert is skipped.
            this.accessToken.parseFromJSONObjectAndSetGameProfile(jsonObject
            );
            Function0 listener = this.accessToken.getAccessTokenChangedListener();
            if (listener != null) {
                listener.invoke();
            }
            // The refresh timer is scheduled again only on success.
            Auth.INSTANCE.runTokenRefreshTimer(this.context);
        } else if (result.getErrorCode() == 44008) {
            if (this.accessToken.getUser().isGuest()) {
                Logger.traceWithDefaults(
                    Logger.INSTANCE,
                    LogLevel.ERROR,
                    this.accessToken.getTag() + ".refreshLogin",
                    CollectionsKt.arrayListOf(LogTag.CALLBACK),
                    MapsKt.mapOf(new Pair("error_code", result.getErrorCode())),
                    null,
                    16
                );
                // A guest's stored id goes with its refused token; a member's saved guest stays.
                new GuestProvider().remove(this.context);
            }
        }
        ((Function1) this.callback).invoke(result);
        return Unit.INSTANCE;
    }
}
