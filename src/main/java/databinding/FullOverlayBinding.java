/*
 * Holds the views of the full-screen overlay page, looked up by id once in the constructor, which
 * inflate calls after inflating stove_view_overlay_full. setConfiguration keeps the page's
 * ViewConfiguration and shows or hides the bottom close button from it. PartialOverlayBinding
 * reuses the protected constructor with its own layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

import com.fenvozo.view.R;
import com.fenvozo.view.ViewConfiguration;

/** View binding of the full-screen overlay page (layout stove_view_overlay_full). */
public class FullOverlayBinding implements ViewBinding {
    /**
     * With attachToParent true, LayoutInflater.inflate returns the parent itself, so root is then
     * the parent and the ids below are searched under it.
     */
    public final View root;
    /**
     * findViewById returns null for an id the inflated layout lacks, so these fields can be null.
     */
    public final View homeButton;
    public final View backButton;
    public final View forwardButton;
    public final View refreshButton;
    public final View closeButton;
    public final View bottomCloseButton;
    public final View progressBar;
    public final WebView webView;
    public ViewConfiguration configuration;

    /**
     * Protected so the partial binding can run the same lookups on its own inflated root.
     */
    protected FullOverlayBinding(View root) {
        this.root = root;
        homeButton = root.findViewById(R.id.overlay_home_button);
        backButton = root.findViewById(R.id.overlay_back_button);
        forwardButton = root.findViewById(R.id.overlay_forward_button);
        refreshButton = root.findViewById(R.id.overlay_refresh_button);
        closeButton = root.findViewById(R.id.overlay_close_button);
        bottomCloseButton = root.findViewById(R.id.overlay_bottom_close_button);
        progressBar = root.findViewById(R.id.overlay_progress_bar);
        webView = root.findViewById(R.id.overlay_web_view);
    }

    public static FullOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FullOverlayBinding(inflater.inflate(R.layout.stove_view_overlay_full, parent, attachToParent));
    }

    // The bottom close button shows only for a configuration that asks for one.
    public void setConfiguration(ViewConfiguration configuration) {
        // Kept for later reads; a null configuration throws on the next line.
        this.configuration = configuration;
        // Any type other than None shows the button; for example DoNotShowNeverText makes it
        // VISIBLE, while None makes it GONE and frees its space.
        bottomCloseButton.setVisibility(configuration.getBottomCloseButtonType() == com.fenvozo.view.BottomCloseButtonType.None ? View.GONE : View.VISIBLE);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
