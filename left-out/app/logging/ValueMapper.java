/*
 * Two one-argument mappers chosen by variant: variant 0 turns a JSONObject into its JSON text, and
 * every other variant reads the string value out of a LogTag2.
 */
package app.logging;

import logtag.LogTag2;
import logtag.LogTag5;
import logtag.LogTag_3;

import org.json.JSONObject;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ValueMapper extends Lambda implements Function1 {

    public static final ValueMapper JSON_TO_STRING = new ValueMapper(1, 0);
    public static final ValueMapper VALUE_EXTRACTOR = new ValueMapper(1, 1);
    public final int variant;

    public ValueMapper(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        String str;
        // Only variant 0 takes the JSON branch; 1, or any other number, goes to the LogTag2
        // branch.
        switch (this.variant) {
            case 0:
                JSONObject jSONObject = (JSONObject) obj;
                // A null argument throws here, before any conversion.
                Intrinsics.checkNotNullParameter(jSONObject, "it");
                String jSONObject2 = jSONObject.toString();
                Intrinsics.checkNotNullExpressionValue(jSONObject2, "toString(...)");
                return jSONObject2;
            default:
                LogTag2 logTag2 = (LogTag2) obj;
                Intrinsics.checkNotNullParameter(logTag2, "it");
                // LogTag_3 reads through its valueHolder while LogTag5 holds value directly; any
                // other LogTag2 subtype reaches the throw below.
                if (logTag2 instanceof LogTag_3) {
                    str = ((LogTag_3) logTag2).valueHolder.getValue();
                } else if (logTag2 instanceof LogTag5) {
                    str = ((LogTag5) logTag2).value;
                } else {
                    throw new C3.v_2(0);
                }
                return str;
        }
    }
}
