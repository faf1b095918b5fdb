/*
 * Holds typed references to the views of the stove_auth_ui_web_view layout. The constructor looks
 * up each view by id under one root view, and the static factories either inflate that layout
 * first or wrap a root that already exists.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.auth.ui.R;

// Binding of layout stove_auth_ui_web_view (a full Android build generates it): its views by id.
public class StoveAuthUiWebViewBinding extends PlainBinding {
    public final android.widget.Button backButton;
    public final android.widget.Button forwardButton;
    public final android.widget.Button refreshButton;
    public final android.widget.Button closeButton;
    public final android.webkit.WebView webView;
    public final android.widget.FrameLayout webViewContainer;
    public final android.widget.TextView title;
    /**
     * Wraps the included progress view in its own binding instead of holding the raw view.
     */
    public final StoveAuthUiProgressForTitleExistBinding progress;

    public StoveAuthUiWebViewBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        forwardButton = root.findViewById(R.id.forward_button);
        refreshButton = root.findViewById(R.id.refresh_button);
        closeButton = root.findViewById(R.id.close_button);
        webView = root.findViewById(R.id.web_view);
        webViewContainer = root.findViewById(R.id.web_view_container);
        title = root.findViewById(R.id.title);
        progress = new StoveAuthUiProgressForTitleExistBinding(root.findViewById(R.id.progress));
    }

    public static StoveAuthUiWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the parent only supplies layout parameters. Attaching
        // happens on the next line when asked, and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.stove_auth_ui_web_view, parent, false);
        if (attachToParent) parent.addView(root);
        return new StoveAuthUiWebViewBinding(root);
    }

    public static StoveAuthUiWebViewBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToParent false, the attach step is skipped and the root is
        // left detached.
        return inflate(inflater, null, false);
    }

    public static StoveAuthUiWebViewBinding bind(View root) {
        return new StoveAuthUiWebViewBinding(root);
    }
}
