/*
 * Binds one row of the provider list: a main container and a warning view as fields. setData both
 * stores a ProviderData value and writes its icon and name into the row at once, with no deferred
 * rebind.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout stove_auth_ui_new_login_item (a full Android build generates it): its views by id and variables.
public class StoveAuthUiNewLoginItemBinding extends PlainBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout main;
    public final android.view.View deprecatedWarning;
    /**
     * Null until the first setData call; getData returns it.
     */
    protected com.fenvozo.auth.ui.ProviderData mData;

    public StoveAuthUiNewLoginItemBinding(View root) {
        super(root);
        main = root.findViewById(R.id.main);
        deprecatedWarning = root.findViewById(R.id.deprecated_warning);
    }

    /**
     * data must not be null, because its getters are called straight away. The icon and name views
     * are looked up again on every call instead of being kept as fields, so each rebind costs two
     * tree searches.
     */
    public void setData(com.fenvozo.auth.ui.ProviderData data) {
        this.mData = data;
        // The layout's binding expressions: the row shows the provider's icon and name.
        ((android.widget.ImageView) getRoot().findViewById(R.id.provider_ic)).setImageResource(data.getProviderIcResId());
        ((android.widget.TextView) getRoot().findViewById(R.id.provider_name)).setText(data.getProviderName());
    }

    public com.fenvozo.auth.ui.ProviderData getData() {
        return mData;
    }

    /**
     * Inflates detached and adds to parent only when asked; a null parent with attachToParent true
     * throws.
     */
    public static StoveAuthUiNewLoginItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.stove_auth_ui_new_login_item, parent, false);
        if (attachToParent) parent.addView(root);
        return new StoveAuthUiNewLoginItemBinding(root);
    }

    public static StoveAuthUiNewLoginItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Wraps an existing row view. provider_ic and provider_name are not looked up until setData.
     */
    public static StoveAuthUiNewLoginItemBinding bind(View root) {
        return new StoveAuthUiNewLoginItemBinding(root);
    }
}
