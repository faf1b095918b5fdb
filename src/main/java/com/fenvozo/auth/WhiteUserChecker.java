/*
 * Turns a network response into a yes-or-no answer for the callback. Only a successful request
 * whose UTF-8 JSON body has code 0 yields the body's value.is_whiteuser flag. A failed request,
 * any other code, or a JSON parse or lookup error reports false.
 */
package com.fenvozo.auth;

import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class WhiteUserChecker extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function1 callback;

    public WhiteUserChecker(Function1 function1) {
        super(2);
        this.callback = function1;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Response response = (Response) obj2;
        // Only the result is null-checked here; the response is checked only on success.
        Intrinsics.checkNotNullParameter(obj, "networkResult");
        if (((Result) obj).isSuccessful()) {
            try {
                // On success, a null response throws here, and that exception falls outside the
                // JSONException catch.
                Intrinsics.checkNotNull(response);
                JSONObject jSONObject = new JSONObject(new String(response.getBody(), Charsets.UTF_8));
                // getInt, getJSONObject and getBoolean throw JSONException when a key is missing.
                // For example, a body without "value" falls to the catch and reports false.
                if (jSONObject.getInt("code") == 0) {
                    this.callback.invoke(Boolean.valueOf(jSONObject.getJSONObject("value").getBoolean("is_whiteuser")));
                } else {
                    this.callback.invoke(Boolean.FALSE);
                }
            } catch (JSONException unused) {
                this.callback.invoke(Boolean.FALSE);
            }
        } else {
            this.callback.invoke(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
