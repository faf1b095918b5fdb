/*
 * Binds the views of the stove_auth_steam_login layout into one object of public final fields.
 * inflate creates the layout and hands its root to bind, or callers pass an existing tree to bind
 * directly. bind finds the background card, the close button, the included progress layout and the
 * web view by id. It binds the progress layout through StoveAuthSteamProgressBinding.bind and
 * throws a NullPointerException naming the first id it cannot find, so a returned binding has no
 * null view field.
 */
package com.fenvozo.auth.steam.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvozo.auth.steam.R;

public final class StoveAuthSteamLoginBinding {
    public final ConstraintLayout rootView;
    public final CardView background;
    public final Button closeButton;
    public final StoveAuthSteamProgressBinding progress;
    public final WebView webView;

    public StoveAuthSteamLoginBinding(ConstraintLayout rootView,
            CardView background, Button closeButton,
            StoveAuthSteamProgressBinding progress, WebView webView) {
        this.rootView = rootView;
        this.background = background;
        this.closeButton = closeButton;
        this.progress = progress;
        this.webView = webView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static StoveAuthSteamLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static StoveAuthSteamLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params for it, but with false the inflater
        // does not attach it; attaching happens below, and only on request.
        View root = inflater.inflate(R.layout.stove_auth_steam_login, parent, false);
        // With attachToParent true the parent must not be null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StoveAuthSteamLoginBinding bind(View rootView) {
        // Each lookup stores its id first, so a miss reports the view that was not found.
        int id;
        missingId: {
            id = R.id.background;
            CardView background = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.close_button;
            Button closeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.progress;
            View progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            // If the included layout lacks its progress_bar view, this call throws with that id
            // rather than progress, so the error names the inner view.
            StoveAuthSteamProgressBinding binding = StoveAuthSteamProgressBinding.bind(progress);

            id = R.id.web_view;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root is cast, so a root that is not a ConstraintLayout throws ClassCastException
            // here.
            return new StoveAuthSteamLoginBinding((ConstraintLayout) rootView, background,
                    closeButton, binding, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
