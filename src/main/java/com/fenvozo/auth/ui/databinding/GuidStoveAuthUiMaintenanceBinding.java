/*
 * Gives typed access to the thirteen views of the guid_stove_auth_ui_maintenance layout and to the
 * Maintenance value they show: three buttons, six images and four text views. An instance comes
 * from one of the inflate overloads, or from bind on an existing view. The Maintenance value is
 * then passed to setData, which a concrete subclass must implement to fill the views. Every
 * factory overload ends in the library's inflateInternal or bind with this layout's resource id,
 * and the result is cast to this type.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.operation.Maintenance;

public abstract class GuidStoveAuthUiMaintenanceBinding extends ViewDataBinding {
  public final Button backButton;

  public final ImageView background;

  public final Button closeButton;

  public final ImageView contentBackground;

  public final ImageView contentBottom;

  public final ImageView contentTop;

  public final TextView description;

  public final Button linkButton;

  public final TextView message;

  public final ImageView stoveLogo;

  public final TextView time;

  public final TextView title;

  public final ImageView titleBottom;

  /**
   * Returned by getData; this class never assigns it, so only a subclass can set it.
   */
  protected Maintenance mData;

  /**
   * Takes the views already found in the inflated layout and stores each in its field;
   * _localFieldCount is passed to ViewDataBinding.
   */
  public GuidStoveAuthUiMaintenanceBinding(Object _bindingComponent, View _root,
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

  /**
   * Abstract, so each concrete binding decides how the Maintenance value reaches the views.
   */
  public abstract void setData(Maintenance data);

  public Maintenance getData() {
    return mData;
  }

  public static GuidStoveAuthUiMaintenanceBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // reading the mapper initialises DataBindingUtil
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static GuidStoveAuthUiMaintenanceBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // Inflates with root as parent, which supplies layout parameters; the view is attached only if
    // attachToRoot is true.
    return (GuidStoveAuthUiMaintenanceBinding)inflateInternal(inflater, R.layout.guid_stove_auth_ui_maintenance, root, attachToRoot, bindingComponent);
  }

  public static GuidStoveAuthUiMaintenanceBinding inflate(LayoutInflater inflater) {
    // reading the mapper initialises DataBindingUtil
    return inflate(inflater, null);
  }

  @Deprecated
  public static GuidStoveAuthUiMaintenanceBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // No parent is given, so the view is returned unattached.
    return (GuidStoveAuthUiMaintenanceBinding)inflateInternal(inflater, R.layout.guid_stove_auth_ui_maintenance, null, false, bindingComponent);
  }

  public static GuidStoveAuthUiMaintenanceBinding bind(View view) {
    // reading the mapper initialises DataBindingUtil
    return bind(view, null);
  }

  @Deprecated
  public static GuidStoveAuthUiMaintenanceBinding bind(View view, Object bindingComponent) {
    // Wraps a view already inflated from the maintenance layout instead of creating a new one.
    return (GuidStoveAuthUiMaintenanceBinding)bind(bindingComponent, view, R.layout.guid_stove_auth_ui_maintenance);
  }
}
