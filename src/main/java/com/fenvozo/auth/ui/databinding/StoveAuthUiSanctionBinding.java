/*
 * Exposes the account sanction notice's confirm button, support link and two text views as fields,
 * each found by id once. No data variable exists, so the description and date are written through
 * these fields by whoever holds the binding.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout stove_auth_ui_sanction (a full Android build generates it): its views by id.
public class StoveAuthUiSanctionBinding extends PlainBinding {
    public final android.widget.Button confirmButton;
    public final android.widget.TextView customerSupport;
    public final android.widget.TextView description;
    public final android.widget.TextView date;

    public StoveAuthUiSanctionBinding(View root) {
        super(root);
        confirmButton = root.findViewById(R.id.confirm_button);
        customerSupport = root.findViewById(R.id.customer_support);
        description = root.findViewById(R.id.description);
        date = root.findViewById(R.id.date);
    }

    /**
     * Inflates detached and then attaches manually, so attachToParent true needs a non-null
     * parent.
     */
    public static StoveAuthUiSanctionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.stove_auth_ui_sanction, parent, false);
        if (attachToParent) parent.addView(root);
        return new StoveAuthUiSanctionBinding(root);
    }

    /**
     * With no parent, the root's layout_ attributes are not applied.
     */
    public static StoveAuthUiSanctionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds an existing tree; any of the four ids it lacks leaves that field null.
     */
    public static StoveAuthUiSanctionBinding bind(View root) {
        return new StoveAuthUiSanctionBinding(root);
    }
}
