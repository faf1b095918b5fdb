/*
 * A second concrete app update binding that uses the same view slots as
 * GuidStoveAuthUiAppUpdateBindingImpl and fills its views from an AppUpdate whenever
 * executeBindings runs. mDirtyFlags keeps two bits, 1 for data assigned through setData and 2 for
 * a full invalidation, and executeBindings snapshots and clears them under the lock. Bit 2 writes
 * the fixed cancel, title and update labels and, because 2 & 3 is nonzero, the data-driven views
 * as well. Bit 1 alone touches only the data-driven views.
 */
package com.fenvozo.auth.ui.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.ResourceIds;
import com.fenvozo.auth.ui.ResourceBindingAdapter;
import com.fenvozo.auth.ui.operation.AppUpdate;

public class GuidStoveAuthUiAppUpdateBindingLandImpl extends GuidStoveAuthUiAppUpdateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The id-only views sit in slots 7 to 10 of the array from mapBindings, matching the casts in
     * the super call below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.id.background, 7);
        sViewsWithIds.put(ResourceIds.id.back_button, 8);
        sViewsWithIds.put(ResourceIds.id.close_button, 9);
        sViewsWithIds.put(ResourceIds.id.title_bottom, 10);
    }
    private final ConstraintLayout mboundView0;
    /**
     * The initial value of -1 never reaches executeBindings, because the constructor's
     * invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1L;

    public GuidStoveAuthUiAppUpdateBindingLandImpl(DataBindingComponent bindingComponent,
                                                   View root) {
        // mapBindings fills 11 slots: 0 for the root layout, 1 to 6 for views with expressions,
        // and 7 to 10 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiAppUpdateBindingLandImpl(DataBindingComponent bindingComponent,
                                                    View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (Button) bindings[8],
            (ImageView) bindings[7],
            (Button) bindings[3],
            (Button) bindings[9],
            (TextView) bindings[4],
            (TextView) bindings[6],
            (TextView) bindings[5],
            (TextView) bindings[1],
            (ImageView) bindings[10],
            (Button) bindings[2]
        );
        this.cancelButton.setTag(null);
        this.currentVersion.setTag(null);
        this.description.setTag(null);
        this.latestVersion.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.updateButton.setTag(null);
        setRootTag(root);
        // Queues the first binding pass, so the labels and the data views are written once the
        // framework rebinds.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bit 1 at no cost, since bit 2 alone already passes the
                // data test (2 & 3 = 2).
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than data returns false and leaves the binding untouched.
        if (BR.data == variableId) {
            setData((AppUpdate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(AppUpdate Data) {
        this.mData = Data;
        synchronized(this) {
            // OR-ing keeps a pending bit 2 intact, so a setData right after invalidateAll still
            // writes the labels.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because a local field count of 0 leaves no observed fields that could
        // report changes.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen together under the lock. A setData during the pass
        // sets bit 1 again and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppUpdate data = mData;
        java.lang.String dataCurrentVersion = null;
        java.lang.String currentVersionResourcesGetStringStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion = null;
        java.lang.String dataAppName = null;
        java.lang.String descriptionResourcesGetStringStoveAuthUiAppUpdateDescriptionDataAppName = null;
        java.lang.String dataLatestVersion = null;
        java.lang.String latestVersionResourcesGetStringStoveAuthUiAppUpdateLatestVersionDataLatestVersion = null;
        int dataIsRequiredViewGONEViewVISIBLE = 0;
        boolean dataIsRequired = false;

        if ((dirtyFlags & 3) != 0) {


                // If data is null, the strings are built from null arguments and isRequired stays
                // false, so the cancel button remains visible.
                if (data != null) {
                    // read data.currentVersion
                    dataCurrentVersion = data.getCurrentVersion();
                    // read data.appName
                    dataAppName = data.getAppName();
                    // read data.isRequired
                    dataIsRequired = data.isRequired();
                    // read data.latestVersion
                    dataLatestVersion = data.getLatestVersion();
                }
            currentVersionResourcesGetStringStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion = currentVersion.getResources().getString(ResourceIds.string.stove_auth_ui_app_update_current_version, dataCurrentVersion);
            descriptionResourcesGetStringStoveAuthUiAppUpdateDescriptionDataAppName = description.getResources().getString(ResourceIds.string.stove_auth_ui_app_update_description, dataAppName);
            latestVersionResourcesGetStringStoveAuthUiAppUpdateLatestVersionDataLatestVersion = latestVersion.getResources().getString(ResourceIds.string.stove_auth_ui_app_update_latest_version, dataLatestVersion);

                if((dirtyFlags & 3) != 0) {
                    if(dataIsRequired) {
                            dirtyFlags |= 4L;
                    }
                    else {
                            dirtyFlags |= 8L;
                    }
                }

                    // read !data.isRequired ? View.VISIBLE : View.GONE
                    dataIsRequiredViewGONEViewVISIBLE = ((dataIsRequired) ? (8) : (0));
        }
        if ((dirtyFlags & 2) != 0) {

            ResourceBindingAdapter.setStoveText(this.cancelButton, "stove_auth_ui_cancel");
            ResourceBindingAdapter.setStoveText(this.title, "stove_auth_ui_app_update_title");
            ResourceBindingAdapter.setStoveText(this.updateButton, "stove_auth_ui_app_update_update");
        }
        // Example: isRequired true gives visibility 8 and hides the cancel button, while false
        // gives 0 and shows it.
        if ((3 & dirtyFlags) != 0) {

            this.cancelButton.setVisibility(dataIsRequiredViewGONEViewVISIBLE);
            // For each version and description view, setStoveText runs after the plain setText, so
            // it is the last to act on that view.
            TextViewBindingAdapter.setText(this.currentVersion, currentVersionResourcesGetStringStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion);
            ResourceBindingAdapter.setStoveText(this.currentVersion, "stove_auth_ui_app_update_current_version", dataCurrentVersion);
            TextViewBindingAdapter.setText(this.description, descriptionResourcesGetStringStoveAuthUiAppUpdateDescriptionDataAppName);
            ResourceBindingAdapter.setStoveText(this.description, "stove_auth_ui_app_update_description", dataAppName);
            TextViewBindingAdapter.setText(this.latestVersion, latestVersionResourcesGetStringStoveAuthUiAppUpdateLatestVersionDataLatestVersion);
            ResourceBindingAdapter.setStoveText(this.latestVersion, "stove_auth_ui_app_update_latest_version", dataLatestVersion);
        }
    }

}
