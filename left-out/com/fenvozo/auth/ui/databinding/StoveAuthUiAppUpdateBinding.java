package com.fenvozo.auth.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.ResourceIds;
import com.fenvozo.auth.ui.operation.AppUpdate;

/**
 * Base data binding for the app update layout. Subclasses fill these view fields from their
 * bindings array and implement setData.
 */
public abstract class StoveAuthUiAppUpdateBinding extends ViewDataBinding {
	public final Button backButton;

	public final ImageView background;

	public final Button cancelButton;

	public final Button closeButton;

	public final TextView currentVersion;

	public final TextView description;

	public final TextView latestVersion;

	public final TextView title;

	public final ImageView titleBottom;

	public final Button updateButton;

	protected AppUpdate mData;

	/**
	 * localFieldCount goes unchanged to ViewDataBinding and counts the observable fields a
	 * subclass tracks. Both app update subclasses pass 0.
	 */
	public StoveAuthUiAppUpdateBinding(Object component, View view,
									   int localFieldCount,
									   Button backButton,
									   ImageView background,
									   Button cancelButton,
									   Button closeButton, TextView currentVersion,
									   TextView description,
									   TextView latestVersion,
									   TextView title, ImageView titleBottom,
									   Button updateButton) {
		super(component, view, localFieldCount);
		this.backButton = backButton;
		this.background = background;
		this.cancelButton = cancelButton;
		this.closeButton = closeButton;
		this.currentVersion = currentVersion;
		this.description = description;
		this.latestVersion = latestVersion;
		this.title = title;
		this.titleBottom = titleBottom;
		this.updateButton = updateButton;
	}

	/**
	 * Implementations store the value in mData, mark it dirty and request a rebind. The views
	 * change only on the next executeBindings.
	 */
	public abstract void setData(AppUpdate data);
	public AppUpdate getData() {
		return this.mData;
	}

	public static StoveAuthUiAppUpdateBinding inflate(android.view.LayoutInflater inflater,
													 android.view.ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This overload takes a binding component. The overloads without one pass null.
	 */
	@Deprecated
	public static StoveAuthUiAppUpdateBinding inflate(android.view.LayoutInflater inflater,
													 android.view.ViewGroup root, boolean attachToRoot, Object component) {
		// The cast assumes the layout id resolves to a subclass of this type, or it throws
		// ClassCastException.
		return (StoveAuthUiAppUpdateBinding)ViewDataBinding
			.inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_app_update, root, attachToRoot, component);
	}

	public static StoveAuthUiAppUpdateBinding inflate(android.view.LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static StoveAuthUiAppUpdateBinding inflate(android.view.LayoutInflater inflater,
													 Object component) {
		return (StoveAuthUiAppUpdateBinding)ViewDataBinding
			.inflateInternal(inflater, ResourceIds.layout.stove_auth_ui_app_update, null, false, component);
	}

	public static StoveAuthUiAppUpdateBinding bind(android.view.View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static StoveAuthUiAppUpdateBinding bind(android.view.View view, Object component) {
		// The layout id passed here decides which binding class the view is bound with.
		return (StoveAuthUiAppUpdateBinding)bind(component, view, ResourceIds.layout.stove_auth_ui_app_update);
	}
}
