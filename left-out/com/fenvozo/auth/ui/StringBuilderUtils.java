package com.fenvozo.auth.ui;

public abstract class StringBuilderUtils {
    /**
     * Delegates to r.a_2.i with the builder, separator and value.
     */
    public static String appendWithSeparator(StringBuilder sb, String separator, String value) {
        return r.a_2.i(sb, separator, value);
    }
}
