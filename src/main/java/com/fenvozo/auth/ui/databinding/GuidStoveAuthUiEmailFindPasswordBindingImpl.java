/*
 * Writes fixed hint and label texts for the email password reset screen through
 * ResourceBindingAdapter, and drives the included progress binding as a child. In mDirtyFlags, bit
 * 2 marks a full invalidation and bit 1 marks a change reported by the progress binding. Both bits
 * are read and cleared under the object's lock at the start of executeBindings. Invalidation,
 * pending-work checks and the lifecycle owner are all passed on to progress, and each binding pass
 * ends by running progress's own bindings.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.ResourceIds;
import com.fenvozo.auth.ui.ResourceBindingAdapter;

public class GuidStoveAuthUiEmailFindPasswordBindingImpl extends GuidStoveAuthUiEmailFindPasswordBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots are used: the progress layout is included inside the root at slot 0, and
        // its binding lands in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(
            0,
            new String[] {"stove_auth_ui_progress"},
            new int[] {6},
            new int[] {ResourceIds.layout.stove_auth_ui_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.id.background, 7);
        sViewsWithIds.put(ResourceIds.id.stove_logo, 8);
        sViewsWithIds.put(ResourceIds.id.ic_email, 9);
        sViewsWithIds.put(ResourceIds.id.email_bottom, 10);
        sViewsWithIds.put(ResourceIds.id.back_button, 11);
        sViewsWithIds.put(ResourceIds.id.close_button, 12);
    }
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public GuidStoveAuthUiEmailFindPasswordBindingImpl(DataBindingComponent bindingComponent,
                                                       View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiEmailFindPasswordBindingImpl(DataBindingComponent bindingComponent,
                                                        View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for observing progress. The guideline argument
        // is passed as null instead of being looked up.
        super(bindingComponent, root, 1,
            (Button) bindings[11],
            (ImageView) bindings[7],
            null,
            (Button) bindings[12],
            (ImageView) bindings[10],
            (EditText) bindings[1],
            (TextView) bindings[5],
            (TextView) bindings[4],
            (TextView) bindings[3],
            (ImageView) bindings[9],
            (StoveAuthUiProgressBinding) bindings[6],
            (Button) bindings[2],
            (ImageView) bindings[8]
        );
        this.emailEditText.setTag(null);
        this.findPasswordBottomDescription.setTag(null);
        this.findPasswordDescription.setTag(null);
        this.findPasswordTitle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers progress as a child, so its changes reach onFieldChange as local field 0.
        setContainedBinding(this.progress);
        this.sendEmailButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        // Also reports pending work when only the child has some, so callers that check this
        // binding see the child's state too.
        if (progress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2L;
        }
        // Forwards the invalidation, so the child's views are rewritten in the same pass as this
        // binding's labels.
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the child, so both bindings follow one lifecycle.
        progress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((StoveAuthUiProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(StoveAuthUiProgressBinding Progress, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 1. Any other field id from the child
        // returns false and is ignored.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation rewrites the hint and the texts. A pass triggered by bit 1
        // alone skips straight to the child, since 1 & 2 is 0.
        if ((dirtyFlags & 2) != 0) {

            ResourceBindingAdapter.setStoveHint(this.emailEditText, "stove_auth_ui_email_register_hint");
            ResourceBindingAdapter.setStoveText(this.findPasswordBottomDescription, "stove_auth_ui_email_find_password_bottom_description");
            ResourceBindingAdapter.setStoveText(this.findPasswordDescription, "stove_auth_ui_email_find_password_description");
            ResourceBindingAdapter.setStoveText(this.findPasswordTitle, "stove_auth_ui_email_find_password_title");
            ResourceBindingAdapter.setStoveText(this.sendEmailButton, "stove_auth_ui_email_email_button");
        }
        // Runs after the labels, so the child's pending bindings are applied in the same pass.
        executeBindingsOn(progress);
    }
}
