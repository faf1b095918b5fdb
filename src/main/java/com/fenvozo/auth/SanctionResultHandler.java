/*
 * Receives the outcome of a sanction lookup together with a message string and logs both. It
 * writes the message into the captured sanction JSON under "message". It then passes the callback
 * a one-entry map whose "restrict" value is the sanction JSON as a string. The result is only
 * logged, so success and failure produce the same callback.
 */
package com.fenvozo.auth;

import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class SanctionResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final JSONObject sanction;
    public final Function1 callback;

    public SanctionResultHandler(JSONObject jSONObject, Function1 function1) {
        super(2);
        this.sanction = jSONObject;
        this.callback = function1;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        Logger logger = Logger.INSTANCE;
        Logger.traceWithDefaults(logger, null, "MegaGateway.fetchSanction", null, MapsKt.mapOf(new Pair("result", result.toJSONObject()), new Pair("message", (String) obj2)), null, 21);
        // This mutates the captured JSONObject, so the string built below includes the message.
        StoveJSONObjectKt.putIgnoreException(this.sanction, "message", (String) obj2);
        JSONObject jSONObject = this.sanction;
        this.callback.invoke(MapsKt.mapOf(new Pair("restrict", jSONObject.toString())));
        return Unit.INSTANCE;
    }
}
