/*
 * Concrete provider-row binding driven by two dirty bits under the instance lock. setData stores
 * the ProviderData, raises bit 0x1, notifies listeners of the data property and requests a rebind.
 * invalidateAll raises bit 0x2. executeBindings takes and clears the flags and, when either bit is
 * set, reads the provider's name, background resource id and icon resource id and pushes them to
 * the label and the two images. No fields are observed, so a change made inside a ProviderData
 * reaches the views only through another setData call or invalidateAll.
 */
package com.fenvozo.auth.ui.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.LinkBindingAdapter;
import com.fenvozo.auth.ui.ProviderData;

public class StoveAuthUiLinkItemBindingImpl extends StoveAuthUiLinkItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No includes and no plain-id views: all four views are found by binding tags in slots 0 to 3.
    sIncludes = null;
    sViewsWithIds = null;
  }

  private long mDirtyFlags = -1L;

  public StoveAuthUiLinkItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private StoveAuthUiLinkItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means nothing is observed, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        );
    // The binding tags are cleared once the views are held in fields.
    this.main.setTag(null);
    this.providerBackground.setTag(null);
    this.providerIc.setTag(null);
    this.providerName.setTag(null);
    setRootTag(root);
    // Replaces the initial -1 flags with 0x2 so the first pass binds whatever data is present, or
    // the defaults if none has been set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.data == variableId) {
      setData((ProviderData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable ProviderData Data) {
    this.mData = Data;
    synchronized(this) {
      // The bit is raised before the rebind is requested, so the scheduled pass sees it.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String dataProviderName = null;
    java.lang.Integer dataBackgroundResId = null;
    int dataProviderIcResId = 0;
    int dataBackgroundResIdInt0 = 0;
    // Read once into a local so every value in this pass comes from the same object, even if
    // setData runs meanwhile.
    com.fenvozo.auth.ui.ProviderData data = mData;

    // Mask 0x3 covers both a new data object (0x1) and a full invalidation (0x2).
    if ((dirtyFlags & 0x3L) != 0) {



        // With null data the name stays null and both ids stay 0; the background Integer is then
        // unboxed by safeUnbox, which turns null into 0.
        if (data != null) {
          // read data.providerName
          dataProviderName = data.getProviderName();
          // read data.backgroundResId
          dataBackgroundResId = data.getBackgroundResId();
          // read data.providerIcResId
          dataProviderIcResId = data.getProviderIcResId();
        }


        // read safeUnbox(data.backgroundResId)
        dataBackgroundResIdInt0 = ViewDataBinding.safeUnbox(dataBackgroundResId);
    }
    // Example: null data gives setText(null) on the label and resource id 0 for both images.
    if ((dirtyFlags & 0x3L) != 0) {
        LinkBindingAdapter.setImageViewResource(this.providerBackground, dataBackgroundResIdInt0);
        LinkBindingAdapter.setImageViewResource(this.providerIc, dataProviderIcResId);
        TextViewBindingAdapter.setText(this.providerName, dataProviderName);
    }
  }
}
