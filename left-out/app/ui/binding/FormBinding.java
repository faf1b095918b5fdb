/*
 * Base type for a data-bound form that holds two labels, two text inputs, a caption, an agreement
 * checkbox and the root ConstraintLayout. The views are passed in by the subclass, along with the
 * ViewModelState variable that the subclass watches.
 */
package app.ui.binding;

import app.viewmodel.ViewModelState;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FormBinding extends ViewDataBinding {

  public static final int NONE = 0x0;

	public ViewModelState viewModel;
	public final TextView firstLabel;
	public final EditText firstInput;
	public final TextView secondLabel;
	public final EditText secondInput;
	public final TextView thirdLabel;
	public final CheckBox agreeBox;
	public final ConstraintLayout rootLayout;
	public FormBinding(final DataBindingComponent bindingComponent, final View root_, final TextView labelPrimary,
			final EditText inputPrimary, final TextView labelSecondary,
			final EditText inputSecondary, final TextView caption, final CheckBox agreeCheckbox,
			final ConstraintLayout rootLayout) {
		// The 3 tells ViewDataBinding how many local observable slots to track. FormBindingImpl
		// registers LiveData in slots 0 to 2, so the two must stay equal.
		super(bindingComponent, root_, 3);
		this.firstLabel = labelPrimary;
		this.firstInput = inputPrimary;
		this.secondLabel = labelSecondary;
		this.secondInput = inputSecondary;
		this.thirdLabel = caption;
		this.agreeBox = agreeCheckbox;
		this.rootLayout = rootLayout;
	}

	/**
	 * Implementations store the model, mark it dirty and request a rebind.
	 */
	public abstract void setViewModel(
			ViewModelState viewModel);
}
