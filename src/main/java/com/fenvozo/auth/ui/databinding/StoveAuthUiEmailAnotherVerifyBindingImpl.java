/*
 * Fills the screen for email verification on another device with fixed texts. The constructor maps
 * thirteen views: slots 0 to 5 (root, title, two descriptions, email field, send button) by
 * binding tag, slot 6 as the progress include, and slots 7 to 12 by id. It then calls
 * invalidateAll. Dirty bit 0x2 comes only from invalidateAll and makes executeBindings set the
 * hint and four texts through ResourceBindingAdapter. Bit 0x1 comes from a whole-object progress
 * change, and every pass ends by running the progress binding.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.ResourceIds;
import com.fenvozo.auth.ui.ResourceBindingAdapter;

public class StoveAuthUiEmailAnotherVerifyBindingImpl extends StoveAuthUiEmailAnotherVerifyBinding {

    // ==========================================================================
    // region Fields
    // ==========================================================================

    private long mDirtyFlags = -1L;

    /**
     * Root ConstraintLayout at slot 0, kept so its binding tag can be cleared.
     */
    private final ConstraintLayout mboundView0;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // endregion Fields

    // ==========================================================================
    // region Constructors
    // ==========================================================================

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The include sits directly under the root (slot 0), and its binding is stored at slot 6.
        sIncludes.setIncludes(0
            , new String[] { "stove_auth_ui_progress_for_title_exist" }
            , new int[] { 6 }
            , new int[] { ResourceIds.layout.stove_auth_ui_progress_for_title_exist }
        );

        // These views are reached by id at slots 7 to 12; executeBindings never touches them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.id.background, 7);
        sViewsWithIds.put(ResourceIds.id.title_bottom, 8);
        sViewsWithIds.put(ResourceIds.id.back_button, 9);
        sViewsWithIds.put(ResourceIds.id.close_button, 10);
        sViewsWithIds.put(ResourceIds.id.edit_text_background, 11);
        sViewsWithIds.put(ResourceIds.id.ic_email, 12);
    }

    public StoveAuthUiEmailAnotherVerifyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a thirteen-entry array, matching the size given to IncludedLayouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private StoveAuthUiEmailAnotherVerifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: back button 9, background
        // 7, close button 10, edit text background 11, email field 4, icon 12, progress 6, send
        // button 5, title 1, title bottom 8, descriptions 2 and 3.
        super(bindingComponent, root, 1, (Button) bindings[9], (ImageView) bindings[7], (Button) bindings[10], (ImageView) bindings[11], (EditText) bindings[4], (ImageView) bindings[12], (StoveAuthUiProgressForTitleExistBinding) bindings[6], (Button) bindings[5], (TextView) bindings[1], (ImageView) bindings[8], (TextView) bindings[2], (TextView) bindings[3] );
        // Only tagged views (slots 0 to 5) have their tags cleared. Views found by id at slots 7
        // to 12 are left as they are.
        this.emailEditText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers progress as local field 0 so its changes reach onFieldChange.
        setContainedBinding(this.progress);
        this.sendEmailButton.setTag(null);
        this.title.setTag(null);
        this.verifyDescription.setTag(null);
        this.verifySubDescription.setTag(null);
        setRootTag(root);
        // Sets 0x2 so the first pass fills in all texts.
        invalidateAll();
    }
    // endregion Constructors

    // ==========================================================================
    // region Methods
    // ==========================================================================

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2, the only bit that executeBindings checks for the
            // texts.
            mDirtyFlags = 0x2L;
        }
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while a bit is set here or the progress binding has work of its
            // own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable exists in this binding: nothing is stored, and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the progress include; any other id returns false.
            case 0 :
                return onChangeProgress((StoveAuthUiProgressForTitleExistBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(StoveAuthUiProgressForTitleExistBinding Progress, int fieldId) {
        // A whole-object change marks 0x1 and returns true; finer field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the lifecycle owner down, so the included binding uses the same one.
        this.progress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are taken and cleared under the lock, so an invalidateAll arriving meanwhile is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The texts depend on no variable, so they are set only after invalidateAll. For example,
        // after construction the flags are 0x2 and the texts are set, while a later progress
        // change gives 0x1 and skips them.
        if ((dirtyFlags & 0x2L) != 0) {
            ResourceBindingAdapter.setStoveHint(this.emailEditText, "stove_auth_ui_email_register_hint");
            ResourceBindingAdapter.setStoveText(this.sendEmailButton, "stove_auth_ui_email_verify_send");
            ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_email_verify_another_title");
            ResourceBindingAdapter.setStoveText(this.verifyDescription, "stove_auth_ui_email_verify_another_description");
            ResourceBindingAdapter.setStoveText(this.verifySubDescription, "stove_auth_ui_email_verify_another_caution_description");
        }
        // The progress include is executed in every pass, regardless of bits.
        executeBindingsOn(progress);
    }
    // endregion Methods
}
