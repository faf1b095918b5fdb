/*
 * Binds the full-size terms-of-service screen: a close button, a WebView and a nested progress
 * view, found by id once. An orientation value can be stored and read back. Since PlainBinding
 * runs no binding expressions, storing it changes no view, and page loading stays with the holder
 * of webView.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout stove_auth_ui_terms_of_service (a full Android build generates it): its views by id and variables.
public class StoveAuthUiTermsOfServiceBinding extends PlainBinding {
    public final android.widget.Button closeButton;
    public final android.webkit.WebView webView;
    public final StoveAuthUiProgressForTitleExistBinding progress;
    /**
     * 0 until setOrientation is called.
     */
    protected int mOrientation;

    public StoveAuthUiTermsOfServiceBinding(View root) {
        super(root);
        closeButton = root.findViewById(R.id.close_button);
        webView = root.findViewById(R.id.web_view);
        progress = new StoveAuthUiProgressForTitleExistBinding(root.findViewById(R.id.progress));
    }

    /**
     * Records the value only; layout is not recalculated.
     */
    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * parent must not be null when attachToParent is true, since the view is inflated detached and
     * then added with parent.addView.
     */
    public static StoveAuthUiTermsOfServiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.stove_auth_ui_terms_of_service, parent, false);
        if (attachToParent) parent.addView(root);
        return new StoveAuthUiTermsOfServiceBinding(root);
    }

    public static StoveAuthUiTermsOfServiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Wraps an existing tree by id lookups; absent ids give null fields.
     */
    public static StoveAuthUiTermsOfServiceBinding bind(View root) {
        return new StoveAuthUiTermsOfServiceBinding(root);
    }
}
