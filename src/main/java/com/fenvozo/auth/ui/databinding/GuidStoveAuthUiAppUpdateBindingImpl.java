/*
 * Copies fields from an AppUpdate into the app update screen's views whenever the data binding
 * framework calls executeBindings. Pending work is tracked in mDirtyFlags, where bit 1 marks new
 * data from setData and bit 2 marks a full invalidation. executeBindings reads and clears both
 * bits under the object's lock before it touches any view. A full invalidation writes the fixed
 * labels and also the data-driven views, while a data change alone rewrites only the data-driven
 * views.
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

public class GuidStoveAuthUiAppUpdateBindingImpl extends GuidStoveAuthUiAppUpdateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views used without binding expressions to fixed slots 7 to 10 of the array
     * that mapBindings fills. The super call below reads those views back from these same slots.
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
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 2 before any
     * binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public GuidStoveAuthUiAppUpdateBindingImpl(DataBindingComponent bindingComponent,
                                               View root) {
        // Eleven slots cover the root at 0, the views with expressions at 1 to 6, and the id-only
        // views at 7 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiAppUpdateBindingImpl(DataBindingComponent bindingComponent,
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
        // Queues the first binding pass, so every label and data view is written once.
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
                // Assigning instead of OR-ing drops a pending bit 1. No data work is lost, because
                // bit 2 alone passes both the (dirtyFlags & 2) test and the (dirtyFlags & 3) test
                // in executeBindings.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the data variable id is accepted. Any other id leaves mData unchanged and returns
        // false.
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
            // Sets only bit 1, so the next pass re-reads the data but skips the fixed labels: 1 &
            // 3 is 1, while 1 & 2 is 0.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passed a local field count of 0, so no observed fields exist and nothing
        // is ever rebound from here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setData during this pass sets a
        // fresh bit and requests another pass instead of being lost.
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


                // With null data the four values keep their defaults. The strings are then
                // formatted with null arguments, and isRequired counts as false, which leaves the
                // cancel button visible.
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
            // Each text view is first given the string formatted here from Resources. It is then
            // passed, with a key name and the same argument, to
            // ResourceBindingAdapter.setStoveText, which acts on the view last.
            TextViewBindingAdapter.setText(this.currentVersion, currentVersionResourcesGetStringStoveAuthUiAppUpdateCurrentVersionDataCurrentVersion);
            ResourceBindingAdapter.setStoveText(this.currentVersion, "stove_auth_ui_app_update_current_version", dataCurrentVersion);
            TextViewBindingAdapter.setText(this.description, descriptionResourcesGetStringStoveAuthUiAppUpdateDescriptionDataAppName);
            ResourceBindingAdapter.setStoveText(this.description, "stove_auth_ui_app_update_description", dataAppName);
            TextViewBindingAdapter.setText(this.latestVersion, latestVersionResourcesGetStringStoveAuthUiAppUpdateLatestVersionDataLatestVersion);
            ResourceBindingAdapter.setStoveText(this.latestVersion, "stove_auth_ui_app_update_latest_version", dataLatestVersion);
        }
    }

}
