/*
 * Holds typed references to the main activity layout's root ConstraintLayout and its required
 * FrameLayout child. It can build them by inflating that layout or by binding a view that is
 * already inflated. Both inflate overloads end in bind, which looks the child up by ID and fails
 * at once when the child is absent.
 */
package com.fenvozo.auth.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvozo.auth.ui.ResourceIds;

public final class StoveAuthUiActivityMainBinding  {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frame;

  private StoveAuthUiActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.frame = frame;
  }

  @NonNull
  public View getRoot() {
    return getConstraintRoot();
  }

  @NonNull
  public ConstraintLayout getConstraintRoot() {
    return rootView;
  }

  @NonNull
  public static StoveAuthUiActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoveAuthUiActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params. The view is
    // added by hand below, which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(ResourceIds.layout.stove_auth_ui_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoveAuthUiActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the shared error path, which puts the missing
    // resource's name in a NullPointerException. rootView itself must be a ConstraintLayout, or
    // the cast below throws ClassCastException.
    missingId: {
      id = ResourceIds.id.frame;
      FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      return new StoveAuthUiActivityMainBinding((ConstraintLayout) rootView, frame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
