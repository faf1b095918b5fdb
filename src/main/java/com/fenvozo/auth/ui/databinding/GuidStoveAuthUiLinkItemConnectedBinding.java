/*
 * Holds the four views of the guid_stove_auth_ui_link_item_connected layout and the ProviderData
 * they display. It has the same view set as the plain link item but is tied to its own layout id.
 * Code obtains an instance through inflate or bind, then calls setData, which the concrete
 * subclass implements to copy the item's icon, background, name, name background and name colour
 * into the views. Each factory overload ends in the library's inflateInternal or bind with this
 * layout's id, and the result is cast to this type.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.ProviderData;
import com.fenvozo.auth.ui.R;

public abstract class GuidStoveAuthUiLinkItemConnectedBinding extends ViewDataBinding {
  public final ConstraintLayout main;

  public final ImageView providerBackground;

  public final ImageView providerIc;

  public final TextView providerName;

  /**
   * Item last given to setData and returned by getData; null until the first setData.
   */
  protected ProviderData mData;

  /**
   * Views arrive already located; the base class only stores them, passing _localFieldCount up to
   * ViewDataBinding.
   */
  public GuidStoveAuthUiLinkItemConnectedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout main, ImageView providerBackground,
      ImageView providerIc, TextView providerName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.main = main;
    this.providerBackground = providerBackground;
    this.providerIc = providerIc;
    this.providerName = providerName;
  }

  public abstract void setData(ProviderData data);

  public ProviderData getData() {
    return mData;
  }

  public static GuidStoveAuthUiLinkItemConnectedBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // reading the mapper initialises DataBindingUtil
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static GuidStoveAuthUiLinkItemConnectedBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // Builds the layout with root as parent; when attachToRoot is false the view takes root's
    // layout parameters but is not added to it.
    return (GuidStoveAuthUiLinkItemConnectedBinding)inflateInternal(inflater, R.layout.guid_stove_auth_ui_link_item_connected, root, attachToRoot, bindingComponent);
  }

  public static GuidStoveAuthUiLinkItemConnectedBinding inflate(LayoutInflater inflater) {
    // reading the mapper initialises DataBindingUtil
    return inflate(inflater, null);
  }

  @Deprecated
  public static GuidStoveAuthUiLinkItemConnectedBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Inflates with no parent, so the returned view is detached and has no parent layout
    // parameters.
    return (GuidStoveAuthUiLinkItemConnectedBinding)inflateInternal(inflater, R.layout.guid_stove_auth_ui_link_item_connected, null, false, bindingComponent);
  }

  public static GuidStoveAuthUiLinkItemConnectedBinding bind(View view) {
    // reading the mapper initialises DataBindingUtil
    return bind(view, null);
  }

  @Deprecated
  public static GuidStoveAuthUiLinkItemConnectedBinding bind(View view, Object bindingComponent) {
    // Attaches a binding to a view already inflated from this layout rather than creating new
    // views.
    return (GuidStoveAuthUiLinkItemConnectedBinding)bind(bindingComponent, view, R.layout.guid_stove_auth_ui_link_item_connected);
  }
}
