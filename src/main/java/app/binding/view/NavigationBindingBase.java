/*
 * Abstract data-binding holder for the popup layout that inflate loads. It keeps final references
 * to its navigation buttons, two dividers, disallowed-day text, close image and web view. It also
 * holds mutable configuration, orientation and enableNavigation fields, which a subclass fills
 * through the three abstract setters.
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

public abstract class NavigationBindingBase extends ViewDataBinding {
    public static final int DEFAULT_INDEX;
    public ViewConfiguration configuration;
    /**
     * Until a setter runs, orientation stays 0 and enableNavigation stays false, the Java
     * defaults.
     */
    public int orientation;
    public boolean enableNavigation;
    public final Button backButton;
    public final View bottomDivider;
    public final AppCompatTextView disallowedDayText;
    public final Button forwardButton;
    public final Button homeButton;
    public final View divider;
    public final Button refreshButton;
    public final ImageView closeImage;
    public final WebView webView;

    /**
     * Passes 0 observed local fields to ViewDataBinding. The parameter order differs from the full
     * layout's base by the extra bottomDivider after backButton, so subclasses must pass their
     * views in exactly this order.
     */
    public NavigationBindingBase(DataBindingComponent bindingComponent, View root, Button backButton, View bottomDivider, AppCompatTextView disallowedDayText, Button forwardButton, Button homeButton, View divider, Button refreshButton, ImageView closeImage, WebView webView) {
        super(bindingComponent, root, 0);
        this.backButton = backButton;
        this.bottomDivider = bottomDivider;
        this.disallowedDayText = disallowedDayText;
        this.forwardButton = forwardButton;
        this.homeButton = homeButton;
        this.divider = divider;
        this.refreshButton = refreshButton;
        this.closeImage = closeImage;
        this.webView = webView;
    }

    public abstract void setConfiguration(ViewConfiguration configuration);

    public abstract void setEnableNavigation(boolean enableNavigation);

    public abstract void setOrientation(int orientation);

    /**
     * Same inflation path as the full layout's base, but with the popup layout and the default
     * binding component. Callers set values through the returned subclass's setters.
     */
    public static NavigationBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, com.fenvozo.view.R.layout.stove_view_fragment_popup, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    static {
        int defaultIndex = 0;
        DEFAULT_INDEX = defaultIndex;
    }
}
