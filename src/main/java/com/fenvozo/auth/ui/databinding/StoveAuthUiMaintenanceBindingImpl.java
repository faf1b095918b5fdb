/*
 * Fills the maintenance notice screen from a Maintenance value using data binding's deferred
 * rebind cycle. setData, setVariable and invalidateAll all mark the binding dirty and call
 * requestRebind. Later, executeBindings clears the flag and copies three text values into their
 * views. The parent constructor receives every view reference, so fields such as title and time
 * are usable here.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fenvozo.auth.ui.BR;
import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.operation.Maintenance;

// The maintenance screen's binding implementation (a full Android build generates it): its views
// by id; the notice's title, time and description shown from the bound Maintenance.
public class StoveAuthUiMaintenanceBindingImpl extends StoveAuthUiMaintenanceBinding {
    /**
     * Starts true, so the first executePendingBindings fills the views even if no data was set;
     * hasPendingBindings reports this flag.
     */
    private boolean dirty = true;

    public StoveAuthUiMaintenanceBindingImpl(@Nullable DataBindingComponent component, View root) {
        // The view arguments must follow the parent constructor's parameter order. The 0 means no
        // observable fields are tracked, which matches onFieldChange always returning false.
        super(component, root, 0,
            (Button) root.findViewById(R.id.back_button), (ImageView) root.findViewById(R.id.background),
            (Button) root.findViewById(R.id.close_button), (ImageView) root.findViewById(R.id.content_background),
            (ImageView) root.findViewById(R.id.content_bottom), (ImageView) root.findViewById(R.id.content_top),
            (TextView) root.findViewById(R.id.description), (Button) root.findViewById(R.id.link_button),
            (TextView) root.findViewById(R.id.message), (ImageView) root.findViewById(R.id.stove_logo),
            (TextView) root.findViewById(R.id.time), (TextView) root.findViewById(R.id.title),
            (ImageView) root.findViewById(R.id.title_bottom));
        // Tags the root so DataBindingUtil.getBinding on that view returns this binding.
        setRootTag(root);
    }

    @Override
    public void setData(@Nullable Maintenance data) {
        mData = data;
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.data is accepted. Any other id returns false, telling the caller the variable
        // does not belong to this layout. A value that is not a Maintenance throws
        // ClassCastException on the cast.
        if (variableId != BR.data) return false;
        setData((Maintenance) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the null check, so a null value still counts as bound, and the views keep
        // the text they already had.
        dirty = false;
        Maintenance data = mData;
        if (data == null) return;
        title.setText(data.getTitle());
        time.setText(data.getTime());
        description.setText(data.getDescription());
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
