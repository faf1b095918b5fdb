/*
 * Formats a map entry as key=value, casting both parts to String; for key "lang" and value "en" it
 * returns "lang=en", and a non-String part throws ClassCastException.
 */
package logging;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EntryFormatter extends Lambda implements Function1 {
    public static final EntryFormatter instance = new EntryFormatter(1);

    public EntryFormatter(int arity) {
        super(arity);
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        java.util.Map.Entry entry = (java.util.Map.Entry) obj;
        Intrinsics.checkNotNullParameter(entry, "it");
        return ((String) entry.getKey()) + '=' + ((String) entry.getValue());
    }
}
