/*
 * Turns a request body into a sign-in call. invoke receives a JSONObject, marks it as a
 * registration if asked, and sends it to MemberGateway.signIn with the stored context, the string
 * payload, the device language and the gateway headers. The caller's Function2 is wrapped in
 * LoginResultForwarder, so the sign-in outcome reaches it through that forwarder.
 */
package com.fenvozo.member.auth;

import android.content.Context;

import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.localization.Localization;

import java.io.Serializable;
import java.util.LinkedHashMap;


import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One lambda class serving two unrelated bodies chosen by caseIndex: 0 signs in with a request
 * body; the other (a kotlin-reflect field caller) is kept in left-out/.
 */
public final class FieldAuthAdapter extends Lambda implements Function1 {
    public final int caseIndex;

    public final Object target;

    public final boolean registerFlag;

    public final Serializable payload;

    public final Lambda callback;

    /**
     * The only constructor fixes caseIndex at 0 and stores the Context as target and the string as
     * payload. invoke casts these fields back to those types, so they must keep them.
     */
    public FieldAuthAdapter(boolean registerFlag, Context context, String value, Function2 function2) {
        super(1);
        this.caseIndex = 0;
        this.registerFlag = registerFlag;
        this.target = context;
        this.payload = value;
        this.callback = (Lambda) function2;
    }

    @Override
    public final Object invoke(Object p1) {

        switch (this.caseIndex) {
            case 0:
            {
                JSONObject requestBody = (JSONObject) p1;
                Intrinsics.checkNotNullParameter(requestBody, "requestBody");
                // With registerFlag true, "regist_flag" is written as "1" into the caller's own
                // JSONObject, so the passed-in body is changed in place rather than copied.
                if (this.registerFlag) {
                    StoveJSONObjectKt.putIgnoreException(requestBody, "regist_flag", "1");
                }
                Context context = (Context) this.target;
                // The same context supplies both the language string and the headers, so both
                // match the device settings when the call is made.
                String languageString = Localization.getLanguageString(context);
                LinkedHashMap headers = MemberGateway.INSTANCE.buildHeaders(context, 6, null);
                LoginResultForwarder loginResultForwarder = new LoginResultForwarder((Function2) this.callback, 2);
                MemberGateway.INSTANCE.signIn(context, (String) this.payload, requestBody, languageString, headers, loginResultForwarder);
                return Unit.INSTANCE;
            }
            // The kotlin-reflect body merged into this class (case 1, field callers) is kept in left-out/.
            default:
                // Any other caseIndex fails with an IllegalArgumentException whose message names
                // the index, for example "case 1".
                throw new IllegalArgumentException("case " + this.caseIndex);
        }
    }
}
