/*
 * Wraps the email verification confirmation screen: title buttons, two text views, a resend button
 * and a nested progress view, each looked up once by id. There are no data variables, so showing
 * the address or handling the button is done by whoever holds the fields.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout stove_auth_ui_email_verify_confirm (a full Android build generates it): its views by id.
public class StoveAuthUiEmailVerifyConfirmBinding extends PlainBinding {
    public final android.widget.Button backButton;
    public final android.widget.Button closeButton;
    public final android.widget.TextView verifyEmail;
    public final android.widget.TextView sendEmail;
    public final android.widget.Button sendEmailButton;
    /**
     * Built around the view with id progress, so its getRoot is that included view.
     */
    public final StoveAuthUiProgressForTitleExistBinding progress;

    public StoveAuthUiEmailVerifyConfirmBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        closeButton = root.findViewById(R.id.close_button);
        verifyEmail = root.findViewById(R.id.verify_email);
        sendEmail = root.findViewById(R.id.send_email);
        sendEmailButton = root.findViewById(R.id.send_email_button);
        progress = new StoveAuthUiProgressForTitleExistBinding(root.findViewById(R.id.progress));
    }

    /**
     * The view is inflated detached and added with parent.addView only when attachToParent is
     * true. In that case parent must not be null.
     */
    public static StoveAuthUiEmailVerifyConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.stove_auth_ui_email_verify_confirm, parent, false);
        if (attachToParent) parent.addView(root);
        return new StoveAuthUiEmailVerifyConfirmBinding(root);
    }

    /**
     * With no parent, the root's layout parameters from the XML are not applied.
     */
    public static StoveAuthUiEmailVerifyConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Performs only the id lookups on the given tree, so fields are null for ids it does not
     * contain.
     */
    public static StoveAuthUiEmailVerifyConfirmBinding bind(View root) {
        return new StoveAuthUiEmailVerifyConfirmBinding(root);
    }
}
