/*
 * Binds the VTCO web page screen: a close button, a WebView and a nested progress view, each found
 * once by id. An orientation value can be stored and read back, but it drives no view. Loading the
 * page and reacting to it go through webView.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout stove_auth_ui_vtco_web_view (a full Android build generates it): its views by id and variables.
public class StoveAuthUiVtcoWebViewBinding extends PlainBinding {
    public final android.widget.Button closeButton;
    public final android.webkit.WebView webView;
    public final StoveAuthUiProgressForTitleExistBinding progress;
    /**
     * Holds 0 until setOrientation is first called.
     */
    protected int mOrientation;

    public StoveAuthUiVtcoWebViewBinding(View root) {
        super(root);
        closeButton = root.findViewById(R.id.close_button);
        webView = root.findViewById(R.id.web_view);
        progress = new StoveAuthUiProgressForTitleExistBinding(root.findViewById(R.id.progress));
    }

    /**
     * Only keeps the value for getOrientation.
     */
    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Inflates detached and calls parent.addView when asked, so parent must be non-null if
     * attachToParent is true.
     */
    public static StoveAuthUiVtcoWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.stove_auth_ui_vtco_web_view, parent, false);
        if (attachToParent) parent.addView(root);
        return new StoveAuthUiVtcoWebViewBinding(root);
    }

    public static StoveAuthUiVtcoWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Looks up the three views in an existing tree; any absent id leaves its field null.
     */
    public static StoveAuthUiVtcoWebViewBinding bind(View root) {
        return new StoveAuthUiVtcoWebViewBinding(root);
    }
}
