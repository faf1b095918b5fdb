/*
 * Binds the common WebView layout and resizes it according to orientation. The constructor maps
 * the layout's seven views into an array: 0 root, 1 close button, 2 card, 3 inner container
 * holding the include, 4 progress include, 5 WebView, 6 container. It then clears their binding
 * tags and calls invalidateAll. Pending work is kept as bits in mDirtyFlags: 0x1 for a progress
 * change, 0x2 for setOrientation, 0x4 for invalidateAll. executeBindings takes and clears those
 * bits and recomputes the card margins and close button translation when 0x2 or 0x4 is set. It
 * then always runs the progress binding.
 */
package com.fenvozo.auth.ui.databinding;

import android.content.res.Configuration;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.ResourceIds;
import com.fenvozo.auth.ui.ResourceBindingAdapter;

public class StoveAuthUiCommonWebViewBindingImpl extends StoveAuthUiCommonWebViewBinding {

    // ==========================================================================
    // region Fields
    // ==========================================================================

    private long mDirtyFlags = -1L;

    /**
     * Root ConstraintLayout at slot 0, kept so its binding tag can be cleared.
     */
    private final ConstraintLayout mboundView0;

    /**
     * Inner ConstraintLayout at slot 3 that hosts the progress include.
     */
    private final ConstraintLayout mboundView3;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // endregion Fields

    // ==========================================================================
    // region Constructors
    // ==========================================================================

    static {
        // Sized to the seven slots. The include inside the view at slot 3 is stored at slot 4 as a
        // StoveAuthUiProgressForTitleExistBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(3
            , new String[] { "stove_auth_ui_progress_for_title_exist" }
            , new int[] { 4 }
            , new int[] { ResourceIds.layout.stove_auth_ui_progress_for_title_exist }
        );

        // These views are found by id rather than by binding tag: the WebView goes to slot 5 and
        // its container to slot 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.id.web_view, 5);
        sViewsWithIds.put(ResourceIds.id.web_view_container, 6);
    }

    public StoveAuthUiCommonWebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root hierarchy once and returns the seven-entry array that the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private StoveAuthUiCommonWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes here must match sIncludes and sViewsWithIds: card 2, close button 1,
        // progress 4, WebView 5, container 6.
        super(bindingComponent, root, 1, (CardView) bindings[2], (Button) bindings[1], (StoveAuthUiProgressForTitleExistBinding) bindings[4], (WebView) bindings[5] , (FrameLayout) bindings[6]);
        // Binding tags are cleared once the views are mapped.
        this.background.setTag(null);
        this.closeButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        // Registers progress as local field 0, so its changes arrive in onFieldChange.
        setContainedBinding(this.progress);
        setRootTag(root);
        // Forces a first pass. mOrientation is still 0, which is not ORIENTATION_PORTRAIT (1), so
        // that pass applies the landscape dimensions until setOrientation is called.
        invalidateAll();
    }
    // endregion Constructors

    // ==========================================================================
    // region Methods
    // ==========================================================================

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: earlier bits are replaced by 0x4, which alone
            // still hits the 0x6 mask in executeBindings.
            mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated too, so both redo all their bindings.
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work if this binding has any dirty bit or the progress binding still
            // has work of its own.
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
        boolean variableSet = true;
        // Only BR.orientation is accepted, and any other id returns false. The value must be a
        // non-null Integer because the cast unboxes it.
        if (BR.orientation == variableId) {
            setOrientation((int) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOrientation(int orientation) {
        // The value is stored before the flag is raised, so the next executeBindings reads the new
        // orientation.
        this.mOrientation = orientation;
        synchronized(this) {
            // OR keeps bits already pending, such as 0x4 from invalidateAll.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the progress include registered in the constructor; no other field is
        // observed.
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((StoveAuthUiProgressForTitleExistBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(StoveAuthUiProgressForTitleExistBinding Progress, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1 and returns true; other field ids
        // return false.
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
        // The progress binding gets the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        this.progress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a setOrientation arriving during this
            // pass sets bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int orientation = this.mOrientation;
        float backgroundMarginTopBottomPx = 0.0f;
        float backgroundMarginLefTrightPx = 0.0f;
        float closeButtonTranslationX = 0.0f;
        float closeButtonTranslationY = 0.0f;

        // 0x6 covers 0x2 (setOrientation) and 0x4 (invalidateAll). A progress-only change (0x1)
        // skips all of this and only reaches executeBindingsOn.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
            if ((dirtyFlags & 0x6L) != 0) {
                if (isPortrait) {
                    dirtyFlags |= 0x550L;
                } else {
                    dirtyFlags |= 0x2a8;
                }
            }

            if (isPortrait) {
                // getDimension returns pixels already scaled for the device density.
                closeButtonTranslationX = this.closeButton.getResources().getDimension(ResourceIds.dimen.stove_auth_ui_close_button_portrait_translation_x);
            } else {
                closeButtonTranslationX = this.closeButton.getResources().getDimension(ResourceIds.dimen.stove_auth_ui_close_button_landscape_translation_x);
            }
            if (isPortrait) {
                closeButtonTranslationY = this.closeButton.getResources().getDimension(ResourceIds.dimen.stove_auth_ui_close_button_portrait_translation_y);
            } else {
                closeButtonTranslationY = this.closeButton.getResources().getDimension(ResourceIds.dimen.stove_auth_ui_close_button_landscape_translation_y);
            }
            if (isPortrait) {
                // The two margin resources swap between orientations. For example, with
                // width_margin 16px and height_margin 40px, portrait gives start/end 16 and
                // top/bottom 40, while landscape gives start/end 40 and top/bottom 16.
                backgroundMarginLefTrightPx = this.background.getResources().getDimension(ResourceIds.dimen.stove_auth_ui_web_view_width_margin);
            } else {
                backgroundMarginLefTrightPx = this.background.getResources().getDimension(ResourceIds.dimen.stove_auth_ui_web_view_height_margin);
            }
            if (isPortrait) {
                backgroundMarginTopBottomPx = this.background.getResources().getDimension(ResourceIds.dimen.stove_auth_ui_web_view_height_margin);
            } else {
                backgroundMarginTopBottomPx = this.background.getResources().getDimension(ResourceIds.dimen.stove_auth_ui_web_view_width_margin);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Start and end share one value and top and bottom share the other, all applied
            // through ResourceBindingAdapter.
            ResourceBindingAdapter.setLayoutMarginEnd(this.background, backgroundMarginLefTrightPx);
            ResourceBindingAdapter.setLayoutMarginStart(this.background, backgroundMarginLefTrightPx);
            ResourceBindingAdapter.setLayoutMarginTop(this.background, backgroundMarginTopBottomPx);
            ResourceBindingAdapter.setLayoutMarginBottom(this.background, backgroundMarginTopBottomPx);

            // setTranslationX and setTranslationY exist from API level 11, hence the guard.
            if (getBuildSdkInt() >= 11) {
                this.closeButton.setTranslationX(closeButtonTranslationX);
                this.closeButton.setTranslationY(closeButtonTranslationY);
            }
        }
        // Runs the included progress binding in every pass, whatever bits were set.
        executeBindingsOn(progress);
    }
    // endregion Methods
}
