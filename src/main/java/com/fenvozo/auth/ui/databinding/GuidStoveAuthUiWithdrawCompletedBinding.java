/*
 * Binds the withdrawal-completed screen: a public confirm button and a private text view that only
 * setData can write.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout guid_stove_auth_ui_withdraw_completed (a full Android build generates it): its views by id and variables.
public class GuidStoveAuthUiWithdrawCompletedBinding extends PlainBinding {
    public final android.widget.Button confirmButton;
    // Shows the bound data (the withdrawal's date).
    private final android.widget.TextView date;
    /**
     * Matches what date shows, as long as date is changed only through setData.
     */
    protected String mData;

    public GuidStoveAuthUiWithdrawCompletedBinding(View root) {
        super(root);
        confirmButton = root.findViewById(R.id.confirm_button);
        date = root.findViewById(R.id.date);
    }

    /**
     * Unlike the other plain bindings here, setting data updates the screen at once. The string is
     * stored and copied into the date view in the same call, with no deferred rebind.
     */
    public void setData(String data) {
        this.mData = data;
        date.setText(data);
    }

    public String getData() {
        return mData;
    }

    /**
     * parent must be non-null if attachToParent is true, because the view is added with
     * parent.addView after a detached inflate.
     */
    public static GuidStoveAuthUiWithdrawCompletedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.guid_stove_auth_ui_withdraw_completed, parent, false);
        if (attachToParent) parent.addView(root);
        return new GuidStoveAuthUiWithdrawCompletedBinding(root);
    }

    public static GuidStoveAuthUiWithdrawCompletedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Wraps an existing tree. Here date is not set until setData is called.
     */
    public static GuidStoveAuthUiWithdrawCompletedBinding bind(View root) {
        return new GuidStoveAuthUiWithdrawCompletedBinding(root);
    }
}
