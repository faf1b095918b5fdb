package com.fenvozo.auth.ui;

public abstract class StringBuilderUtils {
    /**
     * Appends the separator and the value to the builder and returns its text.
     */
    public static String appendWithSeparator(StringBuilder sb, String separator, String value) {
        return sb.append(separator).append(value).toString();
    }
}
