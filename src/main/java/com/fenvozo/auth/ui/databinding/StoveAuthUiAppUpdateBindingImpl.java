/*
 * Fills the app update screen from an AppUpdate: three texts formatted from string resources,
 * three fixed labels, and the cancel button's visibility. setData and invalidateAll only record
 * dirty bits and request a rebind. executeBindings later takes and clears those bits under the
 * object lock and updates only the groups they mark. Bit 0x1 means the data changed and 0x2 means
 * a full refresh. Fixed labels are therefore set only after invalidateAll, while data-driven views
 * update on either bit.
 */
package com.fenvozo.auth.ui.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.ResourceIds;
import com.fenvozo.auth.ui.ResourceBindingAdapter;

public class StoveAuthUiAppUpdateBindingImpl extends StoveAuthUiAppUpdateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // Views that have an ID but no binding expression get slots 7 to 10 of the bindings array.
        // Slots 0 to 6 hold the views the layout marks for binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.id.background, 7);
        sViewsWithIds.put(ResourceIds.id.back_button, 8);
        sViewsWithIds.put(ResourceIds.id.close_button, 9);
        sViewsWithIds.put(ResourceIds.id.title_bottom, 10);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x2 right away, so
     * the first executeBindings refreshes both the fixed labels and the data-driven views.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StoveAuthUiAppUpdateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's hierarchy into an 11-slot array, laid out as described at
        // sViewsWithIds. The private constructor then casts each slot to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiAppUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.Button) bindings[2]
            );
        // mapBindings located these views through their tags, and the tags are cleared here.
        // setRootTag then stores this binding on the root view.
        this.cancelButton.setTag(null);
        this.currentVersion.setTag(null);
        this.description.setTag(null);
        this.latestVersion.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.updateButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is overwritten. This loses nothing,
                // because 0x2 alone already passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data variable is handled. Any other id returns false and changes no state, and
        // a value of the wrong type fails the cast.
        if (BR.data == variableId) {
            setData((com.fenvozo.auth.ui.operation.AppUpdate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.fenvozo.auth.ui.operation.AppUpdate Data) {
        this.mData = Data;
        synchronized(this) {
            // ORs in the data bit, so a 0x2 left pending by invalidateAll survives until the next
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a localFieldCount of 0, so no field change ever marks this
        // binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and resets the bits under the lock. Bits set by setData or invalidateAll
            // during this pass therefore stay in mDirtyFlags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenvozo.auth.ui.operation.AppUpdate data = mData;
        java.lang.String dataCurrentVersion = null;
        int dataIsRequiredViewGONEViewVISIBLE = 0;
        java.lang.String dataAppName = null;
        java.lang.String dataGetLatestVersion = null;
        java.lang.String currentVersionJavaLangStringCurrentVersionTextViewHandleDataCurrentVersion = null;
        java.lang.String descriptionJavaLangStringDescriptionTextViewHandleDataAppName = null;
        java.lang.String latestVersionJavaLangStringLatestVersionTextViewHandleDataLatestVersion = null;
        boolean dataIsRequired = false;

        // Example: after setData alone dirtyFlags is 0x1, so this block runs and the 0x2 block
        // below is skipped. After invalidateAll it is 0x2, and both blocks run.
        if ((dirtyFlags & 0x3L) != 0) {



                // With null data every string stays null and dataIsRequired stays false. The
                // resources are then formatted with null arguments, and the cancel button is
                // shown.
                if (data != null) {
                    // read data.currentVersion
                    dataCurrentVersion = data.getCurrentVersion();
                    // read data.appName
                    dataAppName = data.getAppName();
                    // read data.isRequired()
                    dataIsRequired = data.isRequired();
                    // read data.latestVersion
                    dataGetLatestVersion = data.getLatestVersion();
                }


                if((dirtyFlags & 0x3L) != 0) {
                    if(dataIsRequired) {
                            dirtyFlags |= 0x4L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read ("@string/stove_auth_ui_app_update_current_version")
                currentVersionJavaLangStringCurrentVersionTextViewHandleDataCurrentVersion = currentVersion.getResources().getString(ResourceIds.string.stove_auth_ui_app_update_current_version, dataCurrentVersion);
                // read ("@string/stove_auth_ui_app_update_description")
                descriptionJavaLangStringDescriptionTextViewHandleDataAppName = description.getResources().getString(ResourceIds.string.stove_auth_ui_app_update_description, dataAppName);
                // read ("@string/stove_auth_ui_app_update_latest_version")
                latestVersionJavaLangStringLatestVersionTextViewHandleDataLatestVersion = latestVersion.getResources().getString(ResourceIds.string.stove_auth_ui_app_update_latest_version, dataGetLatestVersion);
            // A required update makes the cancel button GONE, so it takes no space; otherwise the
            // button is VISIBLE.
            dataIsRequiredViewGONEViewVISIBLE = ((dataIsRequired) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // These labels read no variable, so they are set only on a full refresh: once after
            // construction and again after each invalidateAll.
            ResourceBindingAdapter.setStoveText(this.cancelButton, "stove_auth_ui_cancel");
            ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_app_update_title");
            ResourceBindingAdapter.setStoveText(this.updateButton, "stove_auth_ui_app_update_update");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.cancelButton.setVisibility(dataIsRequiredViewGONEViewVISIBLE);
            // Each text view first gets the string formatted from resources. setStoveText then
            // receives the resource name and the same argument, and it is the last call made on
            // that view.
            TextViewBindingAdapter.setText(this.currentVersion, currentVersionJavaLangStringCurrentVersionTextViewHandleDataCurrentVersion);
            ResourceBindingAdapter.setStoveText(this.currentVersion, "stove_auth_ui_app_update_current_version", dataCurrentVersion);
            TextViewBindingAdapter.setText(this.description, descriptionJavaLangStringDescriptionTextViewHandleDataAppName);
            ResourceBindingAdapter.setStoveText(this.description, "stove_auth_ui_app_update_description", dataAppName);
            TextViewBindingAdapter.setText(this.latestVersion, latestVersionJavaLangStringLatestVersionTextViewHandleDataLatestVersion);
            ResourceBindingAdapter.setStoveText(this.latestVersion, "stove_auth_ui_app_update_latest_version", dataGetLatestVersion);
        }
    }

}
