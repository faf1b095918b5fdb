package com.fenvozo.auth.ui;

// Data-binding variable ids of this module (the names BindingKeys lists under these ids).
public class BR {
    public static final int _all = 0;
    public static final int data = 1;
    public static final int equalNewPassword = 2;
    public static final int incorrectCurrentPassword = 3;
    public static final int orientation = 4;
}
