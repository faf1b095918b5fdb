/*
 * Gives typed access to the four views of the guid_stove_auth_ui_link_item layout and to the
 * ProviderData item shown in them. Callers get an instance from inflate or bind, then pass a
 * ProviderData to setData, which a concrete subclass implements to push the item's background,
 * icon and name into the views. Every inflate and bind overload ends in the library's
 * inflateInternal or bind with this layout's resource id, and the result is cast to this type.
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

public abstract class GuidStoveAuthUiLinkItemBinding extends ViewDataBinding {
  public final ConstraintLayout main;

  public final ImageView providerBackground;

  public final ImageView providerIc;

  public final TextView providerName;

  /**
   * Last item passed to setData and the value getData returns; it stays null until setData is
   * first called.
   */
  protected ProviderData mData;

  /**
   * Receives views that were already found in the layout; _localFieldCount is passed on to
   * ViewDataBinding unchanged.
   */
  public GuidStoveAuthUiLinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout main, ImageView providerBackground, ImageView providerIc,
      TextView providerName) {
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

  public static GuidStoveAuthUiLinkItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // reading the mapper initialises DataBindingUtil
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static GuidStoveAuthUiLinkItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // Inflates the layout with root as parent; when attachToRoot is false, root only supplies
    // layout parameters and the view is not added to it.
    return (GuidStoveAuthUiLinkItemBinding)inflateInternal(inflater, R.layout.guid_stove_auth_ui_link_item, root, attachToRoot, bindingComponent);
  }

  public static GuidStoveAuthUiLinkItemBinding inflate(LayoutInflater inflater) {
    // reading the mapper initialises DataBindingUtil
    return inflate(inflater, null);
  }

  @Deprecated
  public static GuidStoveAuthUiLinkItemBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // No parent is given, so the returned view is detached and gets no layout parameters from a
    // parent.
    return (GuidStoveAuthUiLinkItemBinding)inflateInternal(inflater, R.layout.guid_stove_auth_ui_link_item, null, false, bindingComponent);
  }

  public static GuidStoveAuthUiLinkItemBinding bind(View view) {
    // reading the mapper initialises DataBindingUtil
    return bind(view, null);
  }

  @Deprecated
  public static GuidStoveAuthUiLinkItemBinding bind(View view, Object bindingComponent) {
    // Binds a view that was already inflated from this layout instead of inflating new views.
    return (GuidStoveAuthUiLinkItemBinding)bind(bindingComponent, view, R.layout.guid_stove_auth_ui_link_item);
  }
}
