/*
 * Base type for a layout with one EditText and one label bound to a ViewModelState. The
 * constructor stores both views and tells ViewDataBinding to track one local observable slot, the
 * single LiveData that InputBindingImpl registers.
 */
package app.ui.binding;

import app.viewmodel.ViewModelState;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class InputBinding extends ViewDataBinding {

  public static final int NONE = 0x0;

	public ViewModelState viewModel;
	public final EditText inputField;
	public final TextView labelView;
	public InputBinding(final DataBindingComponent bindingComponent, final View root_, final EditText inputTarget,
			final TextView labelDisplay) {
		super(bindingComponent, root_, 1);
		this.inputField = inputTarget;
		this.labelView = labelDisplay;
	}

	public abstract void setViewModel(
			ViewModelState viewModel);
}
