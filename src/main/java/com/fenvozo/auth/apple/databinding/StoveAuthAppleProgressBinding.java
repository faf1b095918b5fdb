/*
 * Binds the progress layout, a ConstraintLayout root that holds one ProgressBar, to typed fields.
 * inflate builds it from R.layout.stove_auth_apple_progress, attaches it to the parent only when
 * asked, and then passes it to bind, which checks that the bar exists.
 */
package com.fenvozo.auth.apple.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvozo.auth.apple.R;

public final class StoveAuthAppleProgressBinding {
    public final ProgressBar progressBar;
    public final ConstraintLayout rootView;

    public StoveAuthAppleProgressBinding(ConstraintLayout rootView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static StoveAuthAppleProgressBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * With the one-argument inflate the parent is null and attachToParent is false, so the view is
     * returned unattached for the caller to place.
     */
    public static StoveAuthAppleProgressBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = inflater.inflate(R.layout.stove_auth_apple_progress, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * StoveAuthAppleLoginBinding also calls bind on its nested progress view, so that view must
     * itself be a ConstraintLayout. A missing bar raises a NullPointerException whose message
     * names progress_bar through its resource name.
     */
    public static StoveAuthAppleProgressBinding bind(View rootView) {
        int id = R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            return new StoveAuthAppleProgressBinding((ConstraintLayout) rootView, progressBar);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
