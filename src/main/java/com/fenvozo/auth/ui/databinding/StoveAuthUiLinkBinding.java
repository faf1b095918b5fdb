/*
 * Declares the view handles and the bound LinkData slot for the link screen layout, plus static
 * factories that inflate that layout or attach to a view already inflated from it. A concrete
 * subclass fills the final fields through the constructor and implements setData. Callers obtain
 * an instance through inflate or bind, then hand it a LinkData. The progress field is itself a
 * binding for an included layout, so the views inside that layout are reached through it rather
 * than directly.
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
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.auth.ui.ResourceIds;
import com.fenvozo.auth.ui.guid.LinkData;

public abstract class StoveAuthUiLinkBinding extends ViewDataBinding {

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView linkDescription;

  @NonNull
  public final TextView linkTitle;

  @NonNull
  public final RecyclerView listView;

  /**
   * Binding of the included layout; subclasses register it as a contained binding so invalidation,
   * rebinds and the lifecycle owner reach it too.
   */
  @NonNull
  public final StoveAuthUiProgressForTitleExistBinding progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleBottom;

  /**
   * Written only by the subclass setData; getData returns whatever was last set, or null before
   * any call.
   */
  @Bindable
  protected LinkData mData;

  /**
   * _localFieldCount goes to the superclass as the number of observable slots the subclass tracks;
   * each view argument is stored once in a final field.
   */
  public StoveAuthUiLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, ImageView background, Button closeButton, TextView linkDescription,
      TextView linkTitle, RecyclerView listView, StoveAuthUiProgressForTitleExistBinding progress,
      TextView title, ImageView titleBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.background = background;
    this.closeButton = closeButton;
    this.linkDescription = linkDescription;
    this.linkTitle = linkTitle;
    this.listView = listView;
    this.progress = progress;
    this.title = title;
    this.titleBottom = titleBottom;
  }

  public abstract void setData(@Nullable LinkData data);

  @Nullable
  public LinkData getData() {
    return mData;
  }

  @NonNull
  public static StoveAuthUiLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // The two-argument call resolves to the component overload, so the layout is inflated with no
    // parent and is not attached.
    return inflate(inflater, null);
  }

  @NonNull
  public static StoveAuthUiLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the link layout resource and returns the binding created for it;
    // the cast holds because that layout maps to a subclass of this type.
    return (StoveAuthUiLinkBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_link, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StoveAuthUiLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (StoveAuthUiLinkBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_link, null, false, component);
  }

  public static StoveAuthUiLinkBinding bind(@NonNull View view) {
    // For a view that was already inflated from the link layout, for example one found in an
    // existing hierarchy.
    return bind(view, null);
  }

  @Deprecated
  public static StoveAuthUiLinkBinding bind(@NonNull View view, @Nullable Object component) {
    return (StoveAuthUiLinkBinding)bind(component, view, ResourceIds.layout.stove_auth_ui_link);
  }
}
