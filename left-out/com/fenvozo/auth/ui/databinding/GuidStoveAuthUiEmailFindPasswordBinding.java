package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.ResourceIds;

/**
 * Binding for the find-password layout. It has no bound variables, only views and a nested
 * progress binding.
 */
public abstract class GuidStoveAuthUiEmailFindPasswordBinding extends ViewDataBinding {

    public final Button backButton;

    public final ImageView background;

    /**
     * May be null. The shown subclass passes null here, so check before use.
     */
    public final Guideline centerGuideline;

    public final Button closeButton;

    public final ImageView emailBottom;

    public final EditText emailEditText;

    public final TextView findPasswordBottomDescription;

    public final TextView findPasswordDescription;

    public final TextView findPasswordTitle;

    public final ImageView icEmail;

    /**
     * Binding of the included progress layout. The parent binding invalidates and executes it
     * along with its own views.
     */
    public final StoveAuthUiProgressBinding progress;

    public final Button sendEmailButton;

    public final ImageView stoveLogo;

    public GuidStoveAuthUiEmailFindPasswordBinding(Object _bindingComponent, View _root,
                                                   int _localFieldCount, Button backButton, ImageView background, Guideline centerGuideline,
                                                   Button closeButton, ImageView emailBottom, EditText emailEditText,
                                                   TextView findPasswordBottomDescription, TextView findPasswordDescription,
                                                   TextView findPasswordTitle, ImageView icEmail, StoveAuthUiProgressBinding progress,
                                                   Button sendEmailButton, ImageView stoveLogo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.centerGuideline = centerGuideline;
        this.closeButton = closeButton;
        this.emailBottom = emailBottom;
        this.emailEditText = emailEditText;
        this.findPasswordBottomDescription = findPasswordBottomDescription;
        this.findPasswordDescription = findPasswordDescription;
        this.findPasswordTitle = findPasswordTitle;
        this.icEmail = icEmail;
        this.progress = progress;
        this.sendEmailButton = sendEmailButton;
        this.stoveLogo = stoveLogo;
    }

    public static GuidStoveAuthUiEmailFindPasswordBinding inflate(LayoutInflater inflater,
                                                                  ViewGroup parent, boolean attachToParent) {
        // Uses a null component, so the default binding component applies.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuidStoveAuthUiEmailFindPasswordBinding inflate(LayoutInflater inflater,
                                                                  ViewGroup parent, boolean attachToParent, Object component) {
        // The cast relies on the binder mapper returning a subclass of this type for this layout.
        return (GuidStoveAuthUiEmailFindPasswordBinding) ViewDataBinding.inflateInternal(inflater,
                ResourceIds.layout.guid_stove_auth_ui_email_find_password, parent, attachToParent, component);
    }

    public static GuidStoveAuthUiEmailFindPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuidStoveAuthUiEmailFindPasswordBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates without a parent, so the root gets no layout params from a parent and is not
        // attached.
        return (GuidStoveAuthUiEmailFindPasswordBinding) ViewDataBinding.inflateInternal(inflater,
                ResourceIds.layout.guid_stove_auth_ui_email_find_password, null, false, component);
    }

    public static GuidStoveAuthUiEmailFindPasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuidStoveAuthUiEmailFindPasswordBinding bind(View view, Object component) {
        // The view must come from this layout, or the mapper returns a different binding type or
        // none.
        return (GuidStoveAuthUiEmailFindPasswordBinding) ViewDataBinding.bind(component, view,
                ResourceIds.layout.guid_stove_auth_ui_email_find_password);
    }
}
