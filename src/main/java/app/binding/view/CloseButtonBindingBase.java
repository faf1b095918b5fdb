/*
 * Abstract data-binding holder for the full-screen layout that inflate loads. It keeps final
 * references to the layout's buttons, divider, disallowed-day text, close image and web view. It
 * also has a mutable configuration field that a subclass fills through setConfiguration before
 * rebinding.
 */
package app.binding.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.view.ViewConfiguration;

public abstract class CloseButtonBindingBase extends ViewDataBinding {
    public static final int DEFAULT_INDEX;
    public ViewConfiguration configuration;
    public final Button backButton;
    public final AppCompatTextView disallowedDayText;
    public final Button forwardButton;
    public final Button homeButton;
    public final View divider;
    public final Button refreshButton;
    public final ImageView closeImage;
    public final WebView webView;

    /**
     * Passes 0 to ViewDataBinding as the count of observed local fields, so no observable field
     * change ever reaches this binding. The view arguments arrive already cast, in this parameter
     * order, from the subclass.
     */
    public CloseButtonBindingBase(DataBindingComponent bindingComponent, View root, Button backButton, AppCompatTextView disallowedDayText, Button forwardButton, Button homeButton, View divider, Button refreshButton, ImageView closeImage, WebView webView) {
        super(bindingComponent, root, 0);
        this.backButton = backButton;
        this.disallowedDayText = disallowedDayText;
        this.forwardButton = forwardButton;
        this.homeButton = homeButton;
        this.divider = divider;
        this.refreshButton = refreshButton;
        this.closeImage = closeImage;
        this.webView = webView;
    }

    public abstract void setConfiguration(ViewConfiguration configuration);

    /**
     * Delegates to the library's internal inflate with the default binding component. The returned
     * object is the generated subclass for that layout, and attachToRoot follows the usual
     * LayoutInflater rules.
     */
    public static CloseButtonBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, com.fenvozo.view.R.layout.stove_view_fragment_full, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    static {
        int defaultIndex = 0;
        DEFAULT_INDEX = defaultIndex;
    }
}
