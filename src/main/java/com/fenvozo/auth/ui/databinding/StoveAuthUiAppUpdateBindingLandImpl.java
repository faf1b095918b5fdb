/*
 * Binds an AppUpdate to the app update screen: it sets the current version, latest version and
 * description texts, three fixed labels, and whether cancel is offered. Writers only flag work:
 * setData ORs in 0x1, and invalidateAll sets 0x2. The actual view updates wait until
 * executeBindings, which takes and clears the flags under the object lock. Data-driven views
 * refresh when either bit is set, while the fixed labels need 0x2.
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

public class StoveAuthUiAppUpdateBindingLandImpl extends StoveAuthUiAppUpdateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // Slots 7 to 10 of the bindings array are for views found by ID only. The lower slots hold
        // the views the layout marks for binding, with slot 0 being the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.id.background, 7);
        sViewsWithIds.put(ResourceIds.id.back_button, 8);
        sViewsWithIds.put(ResourceIds.id.close_button, 9);
        sViewsWithIds.put(ResourceIds.id.title_bottom, 10);
    }
    /**
     * Every bit starts set, but the invalidateAll at the end of construction replaces this with
     * 0x2. A full first pass results either way.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StoveAuthUiAppUpdateBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots are collected from the root's hierarchy. The private constructor then casts
        // slots 1 to 10 into the base fields and slot 0 into mboundView0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiAppUpdateBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // The tags used to find these views are cleared once the views are held in fields. The
        // root then carries this binding via setRootTag.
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
                // A plain assignment discards any pending 0x1, which is harmless: 0x2 alone
                // satisfies the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work for any nonzero bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for BR.data. Other ids leave state unchanged, and a non-AppUpdate
        // value fails the cast.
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
            // OR keeps an outstanding full-refresh bit. notifyPropertyChanged then reports the new
            // data before the rebind is requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, this always declines the change.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means flags raised while this method runs are
            // kept for the following pass.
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

        // Worked case: invalidateAll leaves 0x2, so both this block and the label block run. A
        // later setData leaves 0x1, so only this block and the one at the end run.
        if ((dirtyFlags & 0x3L) != 0) {



                // If data is null, the strings stay null and dataIsRequired stays false.
                // Formatting then gets null arguments, and cancel stays visible.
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
            // GONE removes the cancel button from layout when the update is required; otherwise it
            // is VISIBLE.
            dataIsRequiredViewGONEViewVISIBLE = ((dataIsRequired) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // These resource names depend on no variable, so they are applied only on the 0x2 full
            // refresh.
            ResourceBindingAdapter.setStoveText(this.cancelButton, "stove_auth_ui_cancel");
            ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_app_update_title");
            ResourceBindingAdapter.setStoveText(this.updateButton, "stove_auth_ui_app_update_update");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.cancelButton.setVisibility(dataIsRequiredViewGONEViewVISIBLE);
            // For each text view, the formatted resource string is set first, and setStoveText is
            // called afterwards with the resource name and the same argument.
            TextViewBindingAdapter.setText(this.currentVersion, currentVersionJavaLangStringCurrentVersionTextViewHandleDataCurrentVersion);
            ResourceBindingAdapter.setStoveText(this.currentVersion, "stove_auth_ui_app_update_current_version", dataCurrentVersion);
            TextViewBindingAdapter.setText(this.description, descriptionJavaLangStringDescriptionTextViewHandleDataAppName);
            ResourceBindingAdapter.setStoveText(this.description, "stove_auth_ui_app_update_description", dataAppName);
            TextViewBindingAdapter.setText(this.latestVersion, latestVersionJavaLangStringLatestVersionTextViewHandleDataLatestVersion);
            ResourceBindingAdapter.setStoveText(this.latestVersion, "stove_auth_ui_app_update_latest_version", dataGetLatestVersion);
        }
    }

}
