/*
 * Declares the maintenance screen's buttons, images and text views as final fields, a bindable
 * Maintenance slot, and static factories that inflate the maintenance layout or attach to a view
 * already inflated from it. A concrete subclass assigns the fields through the constructor and
 * implements setData, which decides how the Maintenance values reach the views. Callers inflate or
 * bind and then call setData. The getter returns only the stored reference and performs no rebind.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.ResourceIds;
import com.fenvozo.auth.ui.operation.Maintenance;

public abstract class StoveAuthUiMaintenanceBinding extends ViewDataBinding {

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView contentBackground;

  @NonNull
  public final ImageView contentBottom;

  @NonNull
  public final ImageView contentTop;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button linkButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView stoveLogo;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  /**
   * Only the subclass writes this, through setData; it stays null until the first call.
   */
  @Bindable
  protected Maintenance mData;

  /**
   * Each view argument is stored once in a final field; _localFieldCount goes to the superclass
   * and sets how many observable slots the subclass tracks.
   */
  public StoveAuthUiMaintenanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button backButton, ImageView background, Button closeButton,
      ImageView contentBackground, ImageView contentBottom, ImageView contentTop,
      TextView description, Button linkButton, TextView message, ImageView stoveLogo, TextView time,
      TextView title, ImageView titleBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.background = background;
    this.closeButton = closeButton;
    this.contentBackground = contentBackground;
    this.contentBottom = contentBottom;
    this.contentTop = contentTop;
    this.description = description;
    this.linkButton = linkButton;
    this.message = message;
    this.stoveLogo = stoveLogo;
    this.time = time;
    this.title = title;
    this.titleBottom = titleBottom;
  }

  public abstract void setData(@Nullable Maintenance data);

  @Nullable
  public Maintenance getData() {
    return mData;
  }

  @NonNull
  public static StoveAuthUiMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    // The two-argument call resolves to the component overload, so the layout is inflated with no
    // parent and is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static StoveAuthUiMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with a null component, keeping the caller's choice of parent and attachment.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the maintenance layout resource; the cast holds because that layout
    // maps to a subclass of this type.
    return (StoveAuthUiMaintenanceBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_maintenance, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (StoveAuthUiMaintenanceBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_maintenance, null, false, component);
  }

  public static StoveAuthUiMaintenanceBinding bind(@NonNull View view) {
    // For a view already inflated from the maintenance layout, such as one located in an existing
    // hierarchy.
    return bind(view, null);
  }

  @Deprecated
  public static StoveAuthUiMaintenanceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (StoveAuthUiMaintenanceBinding)bind(component, view, ResourceIds.layout.stove_auth_ui_maintenance);
  }
}
