/*
 * Joins a prefix with the string form of any value; for example, concat("a", 5) gives "a5".
 */
package com.fenvozo.auth.ui;

public abstract class StringConcatHelper {
    public static String concat(String prefix, Object suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        // A null suffix is appended as the text "null".
        builder.append(suffix);
        return builder.toString();
    }
}
