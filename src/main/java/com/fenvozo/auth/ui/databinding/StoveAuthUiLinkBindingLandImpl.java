/*
 * Concrete binding for the link layout that resolves its views into the StoveAuthUiLinkBinding
 * fields and keeps them in sync on rebind. A single dirty-flag word, read and written under the
 * instance lock, drives the work. A full invalidation sets bit 0x4, and a whole-object change in
 * the included progress binding sets bit 0x1. executeBindings copies and clears the word, writes
 * three fixed text keys through ResourceBindingAdapter only when bit 0x4 was set, and then lets
 * the progress child rebind itself. The LinkData given to setData is kept in mData and is not read
 * by the rebind.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.ResourceBindingAdapter;
import com.fenvozo.auth.ui.ResourceIds;
import com.fenvozo.auth.ui.guid.LinkData;

public class StoveAuthUiLinkBindingLandImpl extends StoveAuthUiLinkBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The array has ten slots: the root at 0, tagged text views at 1 to 3, the included progress
    // layout at 4, and the plain-id views mapped below at 5 to 9.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(0, new String[] {"stove_auth_ui_progress_for_title_exist"}, new int[] {4}, new int[] {ResourceIds.layout.stove_auth_ui_progress_for_title_exist});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds.id.background, 5);
    sViewsWithIds.put(ResourceIds.id.list_view, 6);
    sViewsWithIds.put(ResourceIds.id.title_bottom, 7);
    sViewsWithIds.put(ResourceIds.id.back_button, 8);
    sViewsWithIds.put(ResourceIds.id.close_button, 9);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public StoveAuthUiLinkBindingLandImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The views are looked up once here, so the private constructor only casts slots into fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private StoveAuthUiLinkBindingLandImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One observable slot is declared; slot 0 belongs to the progress child, which is how its
    // changes arrive in onFieldChange.
    super(bindingComponent, root, 1
        , (Button) bindings[8]
        , (ImageView) bindings[5]
        , (Button) bindings[9]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (RecyclerView) bindings[6]
        , (StoveAuthUiProgressForTitleExistBinding) bindings[4]
        , (TextView) bindings[3]
        , (ImageView) bindings[7]
        );
    // The binding tags have served their purpose once the views are captured, so they are cleared.
    this.linkDescription.setTag(null);
    this.linkTitle.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Without this registration the child would not be rebound or notified together with this
    // binding.
    setContainedBinding(this.progress);
    this.title.setTag(null);
    setRootTag(root);
    // Field initialization has already left mDirtyFlags at -1; this call sets it to exactly 0x4
    // and requests the first rebind, so the texts are written on the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    // Invalidates the child as well so its views refresh in the same rebind.
    progress.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Reports pending work if the child has any, even when this binding's flags are zero.
    if (progress.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Accepts only the data variable id; every other id yields false with no effect.
    if (BR.data == variableId) {
      setData((LinkData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable LinkData Data) {
    this.mData = Data;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeProgress((StoveAuthUiProgressForTitleExistBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeProgress(StoveAuthUiProgressForTitleExistBinding Progress, int fieldId) {
    // Reacts only to BR._all from the child by raising bit 0x1; other field ids return false.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags in one locked step means a change raised while the views are
      // written sets a fresh bit for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // For example, flags of 0x4 after invalidateAll write all three texts, while flags of 0x1 from
    // a child change skip them.
    if ((dirtyFlags & 0x4L) != 0) {
        ResourceBindingAdapter.setStoveText(this.linkDescription, "stove_auth_ui_link_description");
        ResourceBindingAdapter.setStoveText(this.linkTitle, "stove_auth_ui_link_upgrade_member_description");
        ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_link_upgrade_member_title");
    }
    // The child rebinds on every pass regardless of the bits above.
    executeBindingsOn(progress);
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The child gets the same lifecycle owner as this binding.
    progress.setLifecycleOwner(lifecycleOwner);
  }
}
