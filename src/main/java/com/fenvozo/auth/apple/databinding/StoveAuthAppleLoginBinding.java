/*
 * Binds the sign-in layout to typed fields: the card background, close button, nested progress
 * layout and web view under a ConstraintLayout root. inflate builds the tree from
 * R.layout.stove_auth_apple_login and hands it to bind. bind looks up each required child, binds
 * the progress child through StoveAuthAppleProgressBinding, and fails if any child is missing.
 */
package com.fenvozo.auth.apple.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvozo.auth.apple.R;

public final class StoveAuthAppleLoginBinding {
    public final CardView background;
    public final Button closeButton;
    public final StoveAuthAppleProgressBinding progress;
    public final ConstraintLayout rootView;
    public final WebView webView;

    public StoveAuthAppleLoginBinding(ConstraintLayout rootView, CardView background, Button closeButton, StoveAuthAppleProgressBinding progress, WebView webView) {
        this.rootView = rootView;
        this.background = background;
        this.closeButton = closeButton;
        this.progress = progress;
        this.webView = webView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static StoveAuthAppleLoginBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static StoveAuthAppleLoginBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated without being attached and is added by hand only when
        // attachToParent is true. With the one-argument inflate the parent is null and nothing is
        // attached.
        View view = inflater.inflate(R.layout.stove_auth_apple_login, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup sets id before it searches, so when a lookup fails, id still names the missing
     * view and the exception reports it. For example, a layout with no web view ends with id =
     * R.id.web_view. The root must be a ConstraintLayout, or the cast fails.
     */
    public static StoveAuthAppleLoginBinding bind(View rootView) {
        View progressView;
        int id = R.id.background;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cardView != null) {
            id = R.id.close_button;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button != null && (progressView = ViewBindings.findChildViewById(rootView, (id = R.id.progress))) != null) {
                StoveAuthAppleProgressBinding progressBinding = StoveAuthAppleProgressBinding.bind(progressView);
                id = R.id.web_view;
                WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
                if (webView != null) {
                    return new StoveAuthAppleLoginBinding((ConstraintLayout) rootView, cardView, button, progressBinding, webView);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
