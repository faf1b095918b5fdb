/*
 * Wraps the withdrawal screen's views: two title buttons, a check box, a withdraw button and a
 * nested progress binding, all found once by id. No data variable exists. Enabling the button from
 * the check box, or showing progress, is done by whoever holds these fields.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout guid_stove_auth_ui_withdraw (a full Android build generates it): its views by id.
public class GuidStoveAuthUiWithdrawBinding extends PlainBinding {
    public final android.widget.Button backButton;
    public final android.widget.Button closeButton;
    public final android.widget.CheckBox checkBox;
    public final android.widget.Button withdraw;
    /**
     * The progress view is wrapped in its own binding whose root is the view with id progress.
     */
    public final StoveAuthUiProgressForTitleExistBinding progress;

    public GuidStoveAuthUiWithdrawBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        closeButton = root.findViewById(R.id.close_button);
        checkBox = root.findViewById(R.id.check_box);
        withdraw = root.findViewById(R.id.withdraw);
        progress = new StoveAuthUiProgressForTitleExistBinding(root.findViewById(R.id.progress));
    }

    /**
     * The view is inflated with attachToParent false and then added manually, so parent must be
     * non-null when attaching.
     */
    public static GuidStoveAuthUiWithdrawBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.guid_stove_auth_ui_withdraw, parent, false);
        if (attachToParent) parent.addView(root);
        return new GuidStoveAuthUiWithdrawBinding(root);
    }

    /**
     * Uses no parent, so the root's layout_ attributes are not resolved.
     */
    public static GuidStoveAuthUiWithdrawBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Builds the binding over an existing tree; missing ids leave null fields.
     */
    public static GuidStoveAuthUiWithdrawBinding bind(View root) {
        return new GuidStoveAuthUiWithdrawBinding(root);
    }
}
