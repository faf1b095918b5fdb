/*
 * Wraps the provider-choice login screen: a close button, a list, a more button, a scroll
 * container and a nested progress view, found by id once. No data variable exists. The list's
 * adapter and the button actions are set through these fields.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout stove_auth_ui_new_login (a full Android build generates it): its views by id.
public class StoveAuthUiNewLoginBinding extends PlainBinding {
    public final android.widget.Button closeButton;
    public final androidx.recyclerview.widget.RecyclerView listView;
    public final android.widget.Button moreButton;
    public final androidx.core.widget.NestedScrollView scrollView;
    /**
     * Its own binding whose root is the included view with id progress.
     */
    public final StoveAuthUiProgressForTitleExistBinding progress;

    public StoveAuthUiNewLoginBinding(View root) {
        super(root);
        closeButton = root.findViewById(R.id.close_button);
        listView = root.findViewById(R.id.list_view);
        moreButton = root.findViewById(R.id.more_button);
        scrollView = root.findViewById(R.id.scroll_view);
        progress = new StoveAuthUiProgressForTitleExistBinding(root.findViewById(R.id.progress));
    }

    /**
     * parent must be non-null when attachToParent is true, since the view is added with
     * parent.addView after a detached inflate.
     */
    public static StoveAuthUiNewLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.stove_auth_ui_new_login, parent, false);
        if (attachToParent) parent.addView(root);
        return new StoveAuthUiNewLoginBinding(root);
    }

    /**
     * Passes a null parent, so the root's layout_ attributes are not resolved.
     */
    public static StoveAuthUiNewLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds an existing tree by id lookups only; missing ids give null fields.
     */
    public static StoveAuthUiNewLoginBinding bind(View root) {
        return new StoveAuthUiNewLoginBinding(root);
    }
}
