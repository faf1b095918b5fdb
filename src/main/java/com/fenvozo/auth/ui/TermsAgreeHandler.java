/*
 * Receives the outcome of agreeing to terms during registration, together with the agreed terms
 * list. It logs the two values in two ways and then forwards both to the listener on the UI
 * thread. The first record is a TermsOfServiceUI.agreeForRegister LogEvent whose payload holds the
 * result's JSON under "result". The second is an INFO CALLBACK trace that also includes what
 * getTermsSeqList returns for the list. Both arguments must be non-null.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.log.Log;
import com.fenvozo.log.LogEvent;

import java.util.List;

import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TermsAgreeHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {

    public final Context context;
    public final Function2 listener;

    public TermsAgreeHandler(Context context2, Function2 function2) {
        super(2);
        this.context = context2;
        this.listener = function2;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        List list = (List) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        TermsOfServiceUI termsOfServiceUI = TermsOfServiceUI.INSTANCE;
        Context context2 = this.context;
        termsOfServiceUI.getClass();
        // The payload holds only the result; the terms list reaches the trace, not this log event.
        JSONObject jSONObject = new JSONObject();
        StoveJSONObjectKt.putIgnoreException(jSONObject, "result", result.toJSONObject());
        Log.add(context2, new LogEvent("TermsOfServiceUI.agreeForRegister", null, null, null, jSONObject, null, false), null);
        // The trace name is the UI's getTag value followed by .agreeForRegister, so it follows
        // whatever tag TermsOfServiceUI reports.
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, TermsOfServiceUI.INSTANCE.getTag() + ".agreeForRegister", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair[]{new Pair("result", result.toJSONObject()), new Pair("terms_of_service_list", termsOfServiceUI.getTermsSeqList(list))}), null, 16);
        Function2 function2 = this.listener;
        // Only the listener call goes through runOnUiThread; both log records are written on the
        // calling thread.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultListDispatcher(function2, result, list));
        return Unit.INSTANCE;
    }

}
