package com.fenvozo.auth.google.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvozo.auth.google.R;

/**
 * The view binding class for the stove_auth_google_web_sign_in layout.
 * It gives access to the views of the layout without using the findViewById method.
 */
public final class StoveAuthGoogleWebSignInBinding {
    /**
     * No field is ever null: bind constructs an instance only after every view has been found.
     */
    public final ConstraintLayout rootView;

    /**
     * The image view showing the background of the layout.
     */
    public final ImageView background;

    /**
     * The text view showing the title of the layout.
     */
    public final TextView titleText;

    public final WebView webView;
    /**
     * The image view below the title of the layout (`title_bottom`).
     */
    public final ImageView titleBottom;
    public final Button closeButton;
    public final Button backButton;


    /**
     * Inflates the stove_auth_google_web_sign_in layout without attaching it to a parent.
     *
     * @param inflater The LayoutInflater object to use for inflating the layout.
     * @return The binding for the inflated layout.
     */
    public static StoveAuthGoogleWebSignInBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, which is safe here because attachToParent is false.
        return inflate(inflater, null, false);
    }

    /**
     * Get the root view of the layout.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }


    /**
     * Inflates the stove_auth_google_web_sign_in layout and binds it to a `StoveAuthGoogleWebSignInBinding` object.
     *
     * @param inflater The `LayoutInflater` object used to inflate the layout.
     * @param parent The parent view the layout may be attached to.
     * @param attachToParent Whether the inflated layout should be added to the parent view.
     * @return The `StoveAuthGoogleWebSignInBinding` object for the layout.
     */
    public static StoveAuthGoogleWebSignInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.stove_auth_google_web_sign_in;
        // Always inflated with attachToParent false, so the layout's own root is returned, not the
        // parent; attaching, when requested, is done by addView below.
        View root = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Constructs a new instance of the `StoveAuthGoogleWebSignInBinding` class with the specified views.
     *
     * @param rootView The root view of the binding.
     * @param backButton The back button view of the binding.
     * @param background The background image view of the binding.
     * @param closeButton The close button view of the binding.
     * @param bottomLine The image view below the title.
     * @param messageText The title text view of the binding.
     * @param webView The web view of the binding.
     */
    public StoveAuthGoogleWebSignInBinding(ConstraintLayout rootView, Button backButton,
                                           ImageView background, Button closeButton, ImageView bottomLine,
                                           TextView messageText, WebView webView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.background = background;
        this.closeButton = closeButton;
        // Parameter names differ from the fields: bottomLine is stored in titleBottom and
        // messageText in titleText.
        this.titleBottom = bottomLine;
        this.titleText = messageText;
        this.webView = webView;
    }


    /**
     * Returns a `StoveAuthGoogleWebSignInBinding` for the given `view`.
     *
     * @param view The `View` object to find the subviews in.
     * @return A `StoveAuthGoogleWebSignInBinding` instance.
     * @throws NullPointerException If any of the required views are missing from the `View`.
     */
    public static StoveAuthGoogleWebSignInBinding bind(View view) {


        // Views are checked in a fixed order, and id always holds the one being checked. When a
        // lookup fails, id is therefore the first missing view, and that view is the one named in
        // the exception.
        int id = R.id.back_button;
        Button backButton = ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
            id = R.id.background;
            ImageView background = ViewBindings.findChildViewById(view, id);
            if (background != null) {
                id = R.id.close_button;
                Button closeButton = ViewBindings.findChildViewById(view, id);
                if (closeButton != null) {
                    id = R.id.title_bottom;
                    ImageView titleBottom = ViewBindings.findChildViewById(view, id);
                    if (titleBottom != null) {
                        id = R.id.title_text;
                        TextView titleText = ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {
                            id = R.id.web_view;
                            WebView webView = ViewBindings.findChildViewById(view, id);
                            if (webView != null) {
                                // The root view must be a ConstraintLayout; otherwise this cast
                                // throws ClassCastException.
                                return new StoveAuthGoogleWebSignInBinding((ConstraintLayout) view, backButton, background, closeButton, titleBottom, titleText, webView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The resource name has the form
        // package:type/entry and makes the message readable.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
