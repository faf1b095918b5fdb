/*
 * Applies a ProviderData to the login link item's views on the library's rebind pass. setData
 * records a change as bit 0x1 and invalidateAll as bit 0x2 in mDirtyFlags, and each then requests
 * a rebind. executeBindings takes and clears that mask under the lock and reads the item's getters
 * once. If either bit was set, it writes the background image, the icon, the name text and the
 * name's background drawable from loginResId.
 */
package com.fenvozo.auth.ui.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.LinkBindingAdapter;

public class GuidStoveAuthUiLinkItemLoginBindingImpl extends GuidStoveAuthUiLinkItemLoginBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /**
   * The -1 start value is replaced by the constructor's invalidateAll, which sets it to 2.
   */
  private long mDirtyFlags = -1L;

  public GuidStoveAuthUiLinkItemLoginBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Four views are mapped; the null sIncludes and sViewsWithIds mean there are no included
    // layouts and no extra views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private GuidStoveAuthUiLinkItemLoginBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.main.setTag(null);
    this.providerBackground.setTag(null);
    this.providerIc.setTag(null);
    this.providerName.setTag(null);
    setRootTag(root);
    // Leaves a full refresh pending so the views are filled on the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any set bit means executeBindings still has work; this is also true right after
    // construction.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)   {
    boolean variableSet = true;
    if (BR.data == variableId) {
      setData((com.fenvozo.auth.ui.ProviderData) variable);
    }
    else {
      // Unknown variable ids are ignored and reported with false.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(com.fenvozo.auth.ui.ProviderData Data) {
    this.mData = Data;
    synchronized(this) {
      // With mask 0 this gives 1; 1 & 0x3 is 1, so the next pass reapplies the item.
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners of the data property before the views are redrawn.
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
      // Reading and zeroing together keeps a concurrent setData from being erased.
      mDirtyFlags = 0;
    }
    com.fenvozo.auth.ui.ProviderData data = mData;
    java.lang.Integer dataBackgroundResId = null;
    int dataProviderIcResId = 0;
    java.lang.String dataProviderName = null;
    android.graphics.drawable.Drawable dataLoginResId = null;

    if ((dirtyFlags & 0x3L) != 0) {



          // If the item is null, the views get resource 0, a null name and a null background
          // drawable.
          if (data != null) {
            // read data.backgroundResId
            dataBackgroundResId = data.getBackgroundResId();
            // read data.loginResId
            dataLoginResId = data.getLoginResId();
            // read data.providerIcResId
            dataProviderIcResId = data.getProviderIcResId();
            // read data.providerName
            dataProviderName = data.getProviderName();
          }


    }
    if ((dirtyFlags & 0x3L) != 0) {

      // safeUnbox turns a null background id into 0.
      LinkBindingAdapter.setImageViewResource(this.providerBackground, ViewDataBinding.safeUnbox(dataBackgroundResId));
      LinkBindingAdapter.setImageViewResource(this.providerIc, dataProviderIcResId);
      TextViewBindingAdapter.setText(this.providerName, dataProviderName);
      this.providerName.setBackground(dataLoginResId);
    }
  }

}
