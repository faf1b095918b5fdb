package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.ResourceIds;

/**
 * WebView를 표시하는 공통 화면
 */
public abstract class StoveAuthUiCommonWebViewBinding extends ViewDataBinding {

    // ==========================================================================
    // region Fields
    // ==========================================================================

    /**
     * 화면 방향
     */
    protected int mOrientation;

    /**
     * WebView를 감싸는 배경 카드
     */
    public final CardView background;

    /**
     * 닫기 버튼
     */
    public final Button closeButton;

    /**
     * 진행 상태 표시
     */
    public final StoveAuthUiProgressForTitleExistBinding progress;

    /**
     * 사용자에게 표시할 WebView
     */
    public final WebView webView;

    /**
     * WebView를 담는 컨테이너
     */
    public final FrameLayout webViewContainer;
    // endregion Fields

    // ==========================================================================
    // region Methods
    // ==========================================================================
    public abstract void setOrientation(int orientation);

    /**
     * Returns the last value given to setOrientation, or 0 before any call. The binding treats any
     * value other than Configuration.ORIENTATION_PORTRAIT as the landscape case.
     */
    public int getOrientation() {
        return mOrientation;
    }
    // endregion Methods

    // ==========================================================================
    // region Constructors
    // ==========================================================================

    public StoveAuthUiCommonWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView background
        , Button closeButton
        , StoveAuthUiProgressForTitleExistBinding progress
        , WebView webView
        , FrameLayout webViewContainer
    ) {
        // Each view reference is stored once and never reassigned. Which view lands in which field
        // is fixed by the subclass's slot table.
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.closeButton = closeButton;
        this.progress = progress;
        this.webView = webView;
        this.webViewContainer = webViewContainer;
    }
    // endregion Constructors

    // ==========================================================================
    // region Static Factory Methods
    // ==========================================================================

    public static StoveAuthUiCommonWebViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        //noinspection deprecation
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StoveAuthUiCommonWebViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only while stove_auth_ui_common_web_view resolves to a subclass of this
        // type.
        return (StoveAuthUiCommonWebViewBinding)inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_common_web_view, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent and without attaching, so the caller must add the root view
     * itself.
     */
    public static StoveAuthUiCommonWebViewBinding inflate(LayoutInflater inflater) {
        //noinspection deprecation
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StoveAuthUiCommonWebViewBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent, the root view's layout parameters from the XML are not applied.
        return (StoveAuthUiCommonWebViewBinding)inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_common_web_view, null, false, component);
    }

    /**
     * The view must be the root of stove_auth_ui_common_web_view, or the cast in the overload
     * below fails.
     */
    public static StoveAuthUiCommonWebViewBinding bind(View view) {
        //noinspection deprecation
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StoveAuthUiCommonWebViewBinding bind(View view, Object component) {
        return (StoveAuthUiCommonWebViewBinding)bind(component, view, ResourceIds.layout.stove_auth_ui_common_web_view);
    }
    // endregion Static Factory Methods
}
