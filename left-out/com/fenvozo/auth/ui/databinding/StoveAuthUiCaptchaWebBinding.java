package com.fenvozo.auth.ui.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.ResourceIds;

/**
 * Base data binding for the captcha web layout, including the nested progress binding for its
 * included layout.
 */
public abstract class StoveAuthUiCaptchaWebBinding extends ViewDataBinding {
	public final CardView background;

	public final Button closeButton;

	/**
	 * Binding of the included progress layout. It is always supplied by the constructor.
	 */
	@NonNull
	public final StoveAuthUiProgressForTitleExistBinding progress;

	public final WebView webView;

	public final FrameLayout webViewContainer;

	/**
	 * Implementations treat 1 as the portrait offset case. Any other value selects the landscape
	 * offsets.
	 */
	protected int mOrientation;

	/**
	 * localFieldCount is the number of observed fields. The impl passes 1, for the progress
	 * binding.
	 */
	public StoveAuthUiCaptchaWebBinding(Object component, View view,
										int localFieldCount,
										CardView background, Button closeButton,
										@NonNull StoveAuthUiProgressForTitleExistBinding progress,
										WebView webView, FrameLayout webViewContainer) {
		super(component, view, localFieldCount);
		this.background = background;
		this.closeButton = closeButton;
		this.progress = progress;
		this.webView = webView;
		this.webViewContainer = webViewContainer;
	}

	/**
	 * Implementations store the value, mark it dirty and request a rebind. The button moves on the
	 * next executeBindings.
	 */
	public abstract void setOrientation(int orientation);
	public int getOrientation() {
		return this.mOrientation;
	}

	public static StoveAuthUiCaptchaWebBinding inflate(android.view.LayoutInflater inflater,
													   android.view.ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static StoveAuthUiCaptchaWebBinding inflate(android.view.LayoutInflater inflater,
													   android.view.ViewGroup root, boolean attachToRoot, Object component) {
		// The cast requires the layout to resolve to a subclass of this type.
		return (StoveAuthUiCaptchaWebBinding)ViewDataBinding
			.inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_captcha_web, root, attachToRoot, component);
	}

	public static StoveAuthUiCaptchaWebBinding inflate(android.view.LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static StoveAuthUiCaptchaWebBinding inflate(android.view.LayoutInflater inflater,
													   Object component) {
		return (StoveAuthUiCaptchaWebBinding)ViewDataBinding
			.inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_captcha_web, null, false, component);
	}

	public static StoveAuthUiCaptchaWebBinding bind(android.view.View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static StoveAuthUiCaptchaWebBinding bind(android.view.View view, Object component) {
		// The layout id selects which generated class binds the view.
		return (StoveAuthUiCaptchaWebBinding)bind(component, view, ResourceIds.layout.stove_auth_ui_captcha_web);
	}
}
