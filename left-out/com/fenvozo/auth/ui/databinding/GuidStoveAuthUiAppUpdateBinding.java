package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.ResourceIds;
import com.fenvozo.auth.ui.operation.AppUpdate;

/**
 * Binding for the app update layout. The two subclasses below use the same view slots and the same
 * dirty-flag scheme.
 */
public abstract class GuidStoveAuthUiAppUpdateBinding extends ViewDataBinding {

    public final Button backButton;

    public final ImageView background;

    public final Button cancelButton;

    public final Button closeButton;

    public final TextView currentVersion;

    public final TextView description;

    public final TextView latestVersion;

    public final TextView title;

    public final ImageView titleBottom;

    public final Button updateButton;

    /**
     * Written only by setData in the subclasses. May be null, in which case the versions and app
     * name are formatted from null arguments.
     */
    protected AppUpdate mData;

    public GuidStoveAuthUiAppUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           Button backButton, ImageView background, Button cancelButton, Button closeButton,
                                           TextView currentVersion, TextView description, TextView latestVersion, TextView title,
                                           ImageView titleBottom, Button updateButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.cancelButton = cancelButton;
        this.closeButton = closeButton;
        this.currentVersion = currentVersion;
        this.description = description;
        this.latestVersion = latestVersion;
        this.title = title;
        this.titleBottom = titleBottom;
        this.updateButton = updateButton;
    }

    /**
     * Subclasses store the value, mark bit 1 dirty and request a rebind, so views change on the
     * next binding pass, not during this call.
     */
    public abstract void setData(AppUpdate data);

    public AppUpdate getData() {
        return mData;
    }

    public static GuidStoveAuthUiAppUpdateBinding inflate(LayoutInflater inflater,
                                                          ViewGroup parent, boolean attachToParent) {
        // Delegates with a null component, so the default binding component applies.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuidStoveAuthUiAppUpdateBinding inflate(LayoutInflater inflater,
                                                          ViewGroup parent, boolean attachToParent, Object component) {
        // The cast holds only if the binder mapper maps this layout to a subclass of this type.
        return (GuidStoveAuthUiAppUpdateBinding) ViewDataBinding.inflateInternal(inflater,
                ResourceIds.layout.guid_stove_auth_ui_app_update, parent, attachToParent, component);
    }

    public static GuidStoveAuthUiAppUpdateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuidStoveAuthUiAppUpdateBinding inflate(LayoutInflater inflater, Object component) {
        // Null parent with no attach, so the root gets no layout params from a parent.
        return (GuidStoveAuthUiAppUpdateBinding) ViewDataBinding.inflateInternal(inflater,
                ResourceIds.layout.guid_stove_auth_ui_app_update, null, false, component);
    }

    public static GuidStoveAuthUiAppUpdateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuidStoveAuthUiAppUpdateBinding bind(View view, Object component) {
        // The view must have been inflated from this layout, or the mapper cannot produce this
        // binding type.
        return (GuidStoveAuthUiAppUpdateBinding) ViewDataBinding.bind(component, view,
                ResourceIds.layout.guid_stove_auth_ui_app_update);
    }
}
