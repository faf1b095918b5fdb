/*
 * Receives the result of a sanction fetch and an optional message, and traces both under the
 * gateway tag with a restrict tag. It then writes the message into the stored JSON object. Finally
 * it hands the callback a one-entry map whose restrict key holds that object's JSON text.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.MegaGateway;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;

public final class SanctionFetchCallback extends Lambda<Unit> implements Function2<Result, String, Unit> {
    public final Function1<? super Map<String, String>, Unit> $callback;
    public final JSONObject $json;

    public SanctionFetchCallback(JSONObject jSONObject, Function1<? super Map<String, String>, Unit> function1) {
        super(2);
        this.$json = jSONObject;
        this.$callback = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Result result, String str) {
        handle(result, str);
        return Unit.INSTANCE;
    }

    public final void handle(Result result, String str) {
        Intrinsics.checkNotNullParameter(result, "result");
        Logger logger = Logger.INSTANCE;
        String methodName = MegaGateway.INSTANCE.getTag() + ".fetchSanction";
        ArrayList tags = CollectionsKt.arrayListOf("restrict");
        JSONObject resultJson = result.toJSONObject();
        Pair[] pairs = new Pair[2];
        pairs[0] = new Pair<>("result", resultJson);
        pairs[1] = new Pair<>("message", str);
        Logger.traceWithDefaults(logger, null, methodName, tags, MapsKt.mapOf(pairs), null, 17);
        JSONObject json = this.$json;
        // This writes into the object given to the constructor, so each call changes that shared
        // object. A second call replaces the message written by the first.
        StoveJSONObjectKt.putIgnoreException(json, "message", str);
        Function1<? super Map<String, String>, Unit> callback = this.$callback;
        // The text is taken after the put, so the message is part of what the callback receives
        // under restrict.
        String jsonString = json.toString();
        callback.invoke(MapsKt.mapOf(new Pair<>("restrict", jsonString)));
    }
}
