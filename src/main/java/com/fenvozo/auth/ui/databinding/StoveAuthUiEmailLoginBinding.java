/*
 * Gives callers direct field access to an email login screen's controls and its nested progress
 * view. Views are found by id once in the constructor, whether the tree comes from inflate or from
 * bind. No data variable exists, so reading the input and reacting to the buttons is left to the
 * holder of the fields.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout stove_auth_ui_email_login (a full Android build generates it): its views by id.
public class StoveAuthUiEmailLoginBinding extends PlainBinding {
    public final android.widget.Button backButton;
    public final android.widget.Button closeButton;
    public final android.widget.TextView register;
    public final android.widget.TextView findPassword;
    public final android.widget.EditText emailEditText;
    public final android.widget.EditText passwordEditText;
    public final android.widget.Button loginButton;
    /**
     * A separate binding whose root is the included view with id progress; this screen's root is
     * not used for it.
     */
    public final StoveAuthUiProgressForTitleExistBinding progress;

    public StoveAuthUiEmailLoginBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        closeButton = root.findViewById(R.id.close_button);
        register = root.findViewById(R.id.register);
        findPassword = root.findViewById(R.id.find_password);
        emailEditText = root.findViewById(R.id.email_edit_text);
        passwordEditText = root.findViewById(R.id.password_edit_text);
        loginButton = root.findViewById(R.id.login_button);
        progress = new StoveAuthUiProgressForTitleExistBinding(root.findViewById(R.id.progress));
    }

    /**
     * The layout is inflated without attaching and added afterwards only when asked, so parent may
     * be null only if attachToParent is false.
     */
    public static StoveAuthUiEmailLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.stove_auth_ui_email_login, parent, false);
        if (attachToParent) parent.addView(root);
        return new StoveAuthUiEmailLoginBinding(root);
    }

    /**
     * A null parent means the root's layout_ attributes are not built against any container.
     */
    public static StoveAuthUiEmailLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * No inflation happens. Every field is looked up in the given root, and a lookup stays null
     * when the id is absent.
     */
    public static StoveAuthUiEmailLoginBinding bind(View root) {
        return new StoveAuthUiEmailLoginBinding(root);
    }
}
