/*
 * Binds the stove_auth_steam_progress layout, whose root holds one required progress bar. inflate
 * creates the layout and hands its root to bind. bind finds the bar by id and wraps both views, or
 * throws a NullPointerException naming progress_bar when the bar is missing.
 * StoveAuthSteamLoginBinding.bind uses this bind for its included progress view.
 */
package com.fenvozo.auth.steam.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvozo.auth.steam.R;

public final class StoveAuthSteamProgressBinding {
    public final ConstraintLayout rootView;
    public final ProgressBar progressBar;

    public StoveAuthSteamProgressBinding(ConstraintLayout rootView,
            ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static StoveAuthSteamProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static StoveAuthSteamProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below, and asking for it
        // with a null parent makes addView throw.
        View root = inflater.inflate(R.layout.stove_auth_steam_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StoveAuthSteamProgressBinding bind(View rootView) {
        // The id is stored before the lookup, so a miss reports the view that was not found.
        int id;
        missingId: {
            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // A root of any type other than ConstraintLayout fails this cast with
            // ClassCastException.
            return new StoveAuthSteamProgressBinding((ConstraintLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
