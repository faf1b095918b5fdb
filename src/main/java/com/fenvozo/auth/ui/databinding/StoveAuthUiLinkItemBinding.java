/*
 * Declares a provider row for the link list: its container, two images and a name label, a
 * bindable ProviderData slot, and factories that inflate the row layout or attach to a view
 * already inflated from it. A concrete subclass assigns the fields through the constructor and
 * implements setData, which is how a ProviderData reaches the row's views. Callers create an
 * instance through inflate or bind and then call setData.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.ProviderData;
import com.fenvozo.auth.ui.ResourceIds;

public abstract class StoveAuthUiLinkItemBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView providerBackground;

  @NonNull
  public final ImageView providerIc;

  @NonNull
  public final TextView providerName;

  /**
   * Holds the provider last given to setData; null until then, and getData returns it as is.
   */
  @Bindable
  protected ProviderData mData;

  /**
   * Each view argument is stored once in a final field; the field count goes to the superclass as
   * the number of observable slots.
   */
  public StoveAuthUiLinkItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout main, ImageView providerBackground, ImageView providerIc,
      TextView providerName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.main = main;
    this.providerBackground = providerBackground;
    this.providerIc = providerIc;
    this.providerName = providerName;
  }

  public abstract void setData(@Nullable ProviderData data);

  @Nullable
  public ProviderData getData() {
    return mData;
  }

  @NonNull
  public static StoveAuthUiLinkItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the component overload, so the row is inflated with no parent and not attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static StoveAuthUiLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Given a parent with attachToRoot false, LayoutInflater sizes the row from that parent but
    // leaves adding it to the caller.
    return (StoveAuthUiLinkItemBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_link_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (StoveAuthUiLinkItemBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_link_item, null, false, component);
  }

  public static StoveAuthUiLinkItemBinding bind(@NonNull View view) {
    // For a view already inflated from the row layout.
    return bind(view, null);
  }

  @Deprecated
  public static StoveAuthUiLinkItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (StoveAuthUiLinkItemBinding)bind(component, view, ResourceIds.layout.stove_auth_ui_link_item);
  }
}
