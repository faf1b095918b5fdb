/*
 * Positions the close button of the captcha web screen from the orientation variable, and drives
 * the included progress binding along with its own views. Dirty bits split the work: 0x1 marks a
 * change reported by the progress binding, 0x2 a new orientation, and 0x4 a full refresh.
 * setOrientation and invalidateAll only record bits and request a rebind. executeBindings
 * recomputes the close button translation only for 0x2 or 0x4, and always ends by running the
 * progress binding's pending bindings.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.ResourceIds;

public class StoveAuthUiCaptchaWebBindingImpl extends StoveAuthUiCaptchaWebBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots in total. The ConstraintLayout at slot 2 hosts the include, whose binding
        // lands in slot 3, and views found by ID fill slots 4 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(
            2
          , new String[] {"stove_auth_ui_progress_for_title_exist"}
          , new int[] {3}
          , new int[] {ResourceIds.layout.stove_auth_ui_progress_for_title_exist});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.id.background, 4);
        sViewsWithIds.put(ResourceIds.id.web_view, 5);
        sViewsWithIds.put(ResourceIds.id.web_view_container, 6);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    public StoveAuthUiCaptchaWebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the seven slots, creating the included progress binding in slot 3,
        // before the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiCaptchaWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is localFieldCount: progress is the single observed local, handled as field 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.Button) bindings[1]
            , (com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding) bindings[3]
            , (android.webkit.WebView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            );
        this.closeButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Registers progress as contained in this binding, so rebinds it requests go through this
        // binding.
        setContainedBinding(this.progress);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing. 0x4 alone passes the 0x6 test, so a lost
                // orientation bit changes nothing.
                mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated as well, so a full refresh also refreshes the
        // progress views.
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
        // Pending work in the progress binding also counts as pending for this binding.
        if (progress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.orientation == variableId) {
            // The value is unboxed, so a null variable throws NullPointerException and a
            // non-Integer fails the cast. Unknown ids return false.
            setOrientation((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrientation(int Orientation) {
        this.mOrientation = Orientation;
        synchronized(this) {
            // ORs the orientation bit, so a queued 0x1 or 0x4 is kept.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner, so the included layout observes the same lifecycle.
        progress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(com.fenvozo.auth.ui.databinding.StoveAuthUiProgressForTitleExistBinding Progress, int fieldId) {
        // Only an all-fields change from progress marks this binding dirty. Any other field id
        // returns false.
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
            // Copying and clearing under the lock keeps bits raised during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int orientation = mOrientation;
        float closeButtonAndroidDimenStoveAuthUiCloseButtonPortraitTranslationXCloseButtonAndroidDimenStoveAuthUiCloseButtonLandscapeTranslationX = 0.0f;
        boolean orientationEq1 = false;
        float closeButtonAndroidDimenStoveAuthUiCloseButtonPortraitTranslationYCloseButtonAndroidDimenStoveAuthUiCloseButtonLandscapeTranslationY = 0.0f;

        // Example: setOrientation(1) sets 0x2, so the portrait dimensions are read. Any other
        // value, including the initial 0, selects the landscape ones. A change from progress alone
        // (0x1) skips this block and keeps the current translation.
        if ((dirtyFlags & 0x6L) != 0) {


            // read orientation == 1
            orientationEq1 = (orientation == 1);
            if((dirtyFlags & 0x6L) != 0) {
                if(orientationEq1) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }


            // read orientation == 1 ? @dimen/stove_auth_ui_close_button_portrait_translation_x : @dimen/stove_auth_ui_close_button_landscape_translation_x
            closeButtonAndroidDimenStoveAuthUiCloseButtonPortraitTranslationXCloseButtonAndroidDimenStoveAuthUiCloseButtonLandscapeTranslationX = ((orientationEq1) ? (closeButton.getResources().getDimension(ResourceIds.dimen.stove_auth_ui_close_button_portrait_translation_x)) : (closeButton.getResources().getDimension(ResourceIds.dimen.stove_auth_ui_close_button_landscape_translation_x)));
            // read orientation == 1 ? @dimen/stove_auth_ui_close_button_portrait_translation_y : @dimen/stove_auth_ui_close_button_landscape_translation_y
            closeButtonAndroidDimenStoveAuthUiCloseButtonPortraitTranslationYCloseButtonAndroidDimenStoveAuthUiCloseButtonLandscapeTranslationY = ((orientationEq1) ? (closeButton.getResources().getDimension(ResourceIds.dimen.stove_auth_ui_close_button_portrait_translation_y)) : (closeButton.getResources().getDimension(ResourceIds.dimen.stove_auth_ui_close_button_landscape_translation_y)));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // setTranslationX and setTranslationY need API level 11, hence the check against the
            // build SDK level the binding reports.
            if(getBuildSdkInt() >= 11) {

                    this.closeButton.setTranslationX(closeButtonAndroidDimenStoveAuthUiCloseButtonPortraitTranslationXCloseButtonAndroidDimenStoveAuthUiCloseButtonLandscapeTranslationX);
                    this.closeButton.setTranslationY(closeButtonAndroidDimenStoveAuthUiCloseButtonPortraitTranslationYCloseButtonAndroidDimenStoveAuthUiCloseButtonLandscapeTranslationY);
            }
        }
        // Runs on every pass, whatever bits were set, after this binding's own views are updated.
        executeBindingsOn(progress);
    }

}
