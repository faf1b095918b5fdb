/*
 * Exposes the account-management screen's title buttons and its row of text entries as fields,
 * each found once by id in the constructor. A ManageAccountData value can be attached and read
 * back, but PlainBinding's executeBindings does nothing, so the value drives no view. Whoever
 * holds the binding sets row text and click handling through the fields. Unlike most screens here,
 * this one has no nested progress binding.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout guid_stove_auth_ui_manage_account (a full Android build generates it): its views by id and variables.
public class GuidStoveAuthUiManageAccountBinding extends PlainBinding {
    public final android.widget.Button backButton;
    public final android.widget.Button closeButton;
    public final android.widget.TextView accountType;
    public final android.widget.TextView link;
    public final android.widget.TextView verify;
    public final android.widget.TextView resetPassword;
    public final android.widget.TextView withdraw;
    public final android.widget.TextView copy;
    /**
     * Stays null until setData. It is protected so subclasses can reach it.
     */
    protected com.fenvozo.auth.ui.ManageAccountData mData;

    public GuidStoveAuthUiManageAccountBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        closeButton = root.findViewById(R.id.close_button);
        accountType = root.findViewById(R.id.account_type);
        link = root.findViewById(R.id.link);
        verify = root.findViewById(R.id.verify);
        resetPassword = root.findViewById(R.id.reset_password);
        withdraw = root.findViewById(R.id.withdraw);
        copy = root.findViewById(R.id.copy);
    }

    /**
     * Only replaces the stored reference; what the rows show is left unchanged.
     */
    public void setData(com.fenvozo.auth.ui.ManageAccountData data) {
        this.mData = data;
    }

    public com.fenvozo.auth.ui.ManageAccountData getData() {
        return mData;
    }

    /**
     * Inflates detached, then calls parent.addView when asked, so a null parent with
     * attachToParent true throws NullPointerException.
     */
    public static GuidStoveAuthUiManageAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.guid_stove_auth_ui_manage_account, parent, false);
        if (attachToParent) parent.addView(root);
        return new GuidStoveAuthUiManageAccountBinding(root);
    }

    /**
     * The same as the three-argument form with no parent, so nothing is attached.
     */
    public static GuidStoveAuthUiManageAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Wraps a tree that is already inflated; the six rows and two buttons are found in it by id.
     */
    public static GuidStoveAuthUiManageAccountBinding bind(View root) {
        return new GuidStoveAuthUiManageAccountBinding(root);
    }
}
