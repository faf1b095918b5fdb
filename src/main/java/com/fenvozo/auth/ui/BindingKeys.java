/*
 * A single static table is the only state, and the class initializer fills it once when the class
 * is first loaded.
 */
package com.fenvozo.auth.ui;

import android.util.SparseArray;

// Data binding variable ids mapped to their names
public abstract class BindingKeys {
    public static final SparseArray keys;

    static {
        // The capacity of 5 matches the five ids put below, 0 through 4.
        SparseArray array = new SparseArray(5);
        keys = array;
        array.put(0, "_all");
        array.put(1, "data");
        array.put(2, "equalNewPassword");
        array.put(3, "incorrectCurrentPassword");
        array.put(4, "orientation");
    }
}
