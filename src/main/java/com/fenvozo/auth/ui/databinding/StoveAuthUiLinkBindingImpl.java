/*
 * Concrete link-screen binding: it locates the layout's views, adopts the included progress
 * binding as a child, and on a full rebind writes three fixed text keys through
 * ResourceBindingAdapter. Its only state is the mDirtyFlags word, guarded by the instance lock.
 * invalidateAll sets bit 0x4, a whole-object change reported by the child sets bit 0x1, and
 * executeBindings takes and clears the word before acting. Only bit 0x4 triggers the text writes,
 * while the child is asked to rebind on every pass. setData stores the LinkData, which
 * executeBindings does not read.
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

public class StoveAuthUiLinkBindingImpl extends StoveAuthUiLinkBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ten slots: 0 is the root, 1 to 3 are views found by binding tags, 4 is the included progress
    // layout, and 5 to 9 are the views with plain ids listed below.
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

  public StoveAuthUiLinkBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated hierarchy once and fills the ten-slot array from the include
    // and id tables.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private StoveAuthUiLinkBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves observable slot 0 for the progress child, which
    // onFieldChange handles as case 0.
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
    // Clears the binding tags that mapBindings used to locate these views, now that they are held
    // in fields.
    this.linkDescription.setTag(null);
    this.linkTitle.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registers progress as a child binding so it is rebound along with this one.
    setContainedBinding(this.progress);
    this.title.setTag(null);
    setRootTag(root);
    // Runs after the field initializer has set mDirtyFlags to -1, replacing it with 0x4 and
    // scheduling the first rebind, which writes the three texts.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    // The child is invalidated too, so its views are rebound in the same pass.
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
    // Pending work in the child counts as pending here even when this binding's own flags are
    // clear.
    if (progress.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the data variable is recognised; any other id returns false and changes nothing.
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
    // Only a whole-object change of the child (BR._all) raises bit 0x1; any other field id is
    // reported as not handled.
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
      // Snapshot and clear under the lock, so a flag raised during the writes below schedules
      // another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Example: right after invalidateAll the word is 0x4, so all three texts are written; after
    // only a child change it is 0x1, so the texts are skipped and only the child is rebound.
    if ((dirtyFlags & 0x4L) != 0) {
        ResourceBindingAdapter.setStoveText(this.linkDescription, "stove_auth_ui_link_description");
        ResourceBindingAdapter.setStoveText(this.linkTitle, "stove_auth_ui_link_upgrade_member_description");
        ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_link_upgrade_member_title");
    }
    // Runs whatever the child has pending, whichever bits were set here.
    executeBindingsOn(progress);
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the child binding uses the same lifecycle owner as this one.
    progress.setLifecycleOwner(lifecycleOwner);
  }
}
