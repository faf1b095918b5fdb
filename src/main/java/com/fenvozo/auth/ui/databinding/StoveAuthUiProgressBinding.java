/*
 * Wraps the root of a progress layout that has no id-bearing children, so the binding exposes only
 * getRoot. Either inflate or bind gives the same result.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout stove_auth_ui_progress (a full Android build generates it): its views by id.
public class StoveAuthUiProgressBinding extends PlainBinding {

    public StoveAuthUiProgressBinding(View root) {
        super(root);
    }

    /**
     * Inflates detached and then adds to parent when attachToParent is true, which needs a
     * non-null parent.
     */
    public static StoveAuthUiProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.stove_auth_ui_progress, parent, false);
        if (attachToParent) parent.addView(root);
        return new StoveAuthUiProgressBinding(root);
    }

    public static StoveAuthUiProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Only stores root as this binding's root; no lookups happen.
     */
    public static StoveAuthUiProgressBinding bind(View root) {
        return new StoveAuthUiProgressBinding(root);
    }
}
