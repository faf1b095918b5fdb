/*
 * Wraps the inflated main activity layout, holding its ConstraintLayout root and one required
 * FrameLayout child found by id. Both inflate overloads end in bind, which fails at once when that
 * child is absent.
 */
package com.fenvozo.auth.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvozo.auth.ui.ResourceIds;

public final class GuidStoveAuthUiActivityMainBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout frame;

    public static GuidStoveAuthUiActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Inflates without attaching, so the inflater returns the layout root itself, then adds it to
     * parent by hand. Parent must be non-null whenever attachToParent is true.
     */
    public static GuidStoveAuthUiActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.layout.guid_stove_auth_ui_activity_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    private GuidStoveAuthUiActivityMainBinding(ConstraintLayout rootView,
                                               FrameLayout frame) {
        this.rootView = rootView;
        this.frame = frame;
    }

    public static GuidStoveAuthUiActivityMainBinding bind(View rootView) {
        int frame = ResourceIds.id.frame;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, frame);
        // A layout lacking the frame id throws here with the missing resource name, so callers
        // never get a binding with a null frame field.
        if (frameLayout == null) {
            String resourceName = rootView.getResources().getResourceName(frame);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new GuidStoveAuthUiActivityMainBinding((ConstraintLayout) rootView, frameLayout);
    }
}
