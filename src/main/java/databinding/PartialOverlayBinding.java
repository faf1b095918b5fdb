package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvozo.view.R;

/**
 * View binding of the partial overlay page (layout stove_view_overlay_partial); it also takes the
 * orientation and whether navigation is enabled, which shows or hides the navigation buttons.
 */
public final class PartialOverlayBinding extends FullOverlayBinding {
    public int orientation;
    public boolean enableNavigation;

    private PartialOverlayBinding(View root) {
        super(root);
    }

    public static PartialOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new PartialOverlayBinding(inflater.inflate(R.layout.stove_view_overlay_partial, parent, attachToParent));
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setEnableNavigation(boolean enableNavigation) {
        this.enableNavigation = enableNavigation;
        int visibility = enableNavigation ? View.VISIBLE : View.GONE;
        homeButton.setVisibility(visibility);
        backButton.setVisibility(visibility);
        forwardButton.setVisibility(visibility);
        refreshButton.setVisibility(visibility);
    }
}
