/*
 * Wraps the root of the progress layout used under a title bar. It has no child fields. Other
 * bindings here create one around their view with id progress, so in that use its root is the
 * included view.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout stove_auth_ui_progress_for_title_exist (a full Android build generates it): its views by id.
public class StoveAuthUiProgressForTitleExistBinding extends PlainBinding {

    public StoveAuthUiProgressForTitleExistBinding(View root) {
        super(root);
    }

    /**
     * The view is added through parent.addView after a detached inflate, so parent must be
     * non-null whenever attachToParent is true.
     */
    public static StoveAuthUiProgressForTitleExistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.stove_auth_ui_progress_for_title_exist, parent, false);
        if (attachToParent) parent.addView(root);
        return new StoveAuthUiProgressForTitleExistBinding(root);
    }

    public static StoveAuthUiProgressForTitleExistBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Performs no lookups; whatever view is passed, including the one other bindings find by id
     * progress, becomes the root.
     */
    public static StoveAuthUiProgressForTitleExistBinding bind(View root) {
        return new StoveAuthUiProgressForTitleExistBinding(root);
    }
}
