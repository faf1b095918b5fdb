/*
 * Holds the email verification screen's views: title buttons, one email input, a send button, a
 * link to choose another method and a nested progress view. All are found by id once in the
 * constructor. No data is bound, so the screen changes only through these fields.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout stove_auth_ui_email_verify (a full Android build generates it): its views by id.
public class StoveAuthUiEmailVerifyBinding extends PlainBinding {
    public final android.widget.Button backButton;
    public final android.widget.Button closeButton;
    public final android.widget.EditText emailEditText;
    public final android.widget.Button sendEmailButton;
    public final android.widget.TextView verifyAnother;
    /**
     * Wraps the included view with id progress, which becomes that binding's root.
     */
    public final StoveAuthUiProgressForTitleExistBinding progress;

    public StoveAuthUiEmailVerifyBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        closeButton = root.findViewById(R.id.close_button);
        emailEditText = root.findViewById(R.id.email_edit_text);
        sendEmailButton = root.findViewById(R.id.send_email_button);
        verifyAnother = root.findViewById(R.id.verify_another);
        progress = new StoveAuthUiProgressForTitleExistBinding(root.findViewById(R.id.progress));
    }

    /**
     * Always inflates detached, then calls parent.addView if attachToParent is true, which needs a
     * non-null parent.
     */
    public static StoveAuthUiEmailVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.stove_auth_ui_email_verify, parent, false);
        if (attachToParent) parent.addView(root);
        return new StoveAuthUiEmailVerifyBinding(root);
    }

    /**
     * Same as the full form with a null parent and no attaching.
     */
    public static StoveAuthUiEmailVerifyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds to an already inflated tree; any id it lacks leaves its field null.
     */
    public static StoveAuthUiEmailVerifyBinding bind(View root) {
        return new StoveAuthUiEmailVerifyBinding(root);
    }
}
