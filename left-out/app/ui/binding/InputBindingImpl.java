/*
 * Keeps one EditText in step with the model's inputText LiveData. In mDirtyFlags, 0x1 marks a
 * LiveData change, 0x2 a new model and 0x4 a full invalidation. executeBindings takes and clears
 * these bits under the lock, re-registers slot 0 on the current inputText and writes its value, or
 * null when the model or LiveData is missing.
 */
package app.ui.binding;

import app.R;
import app.adapters.TextBindingAdapters;
import app.viewmodel.ViewModelState;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

public final class InputBindingImpl extends InputBinding {
	public static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.et_in_field, 0x2);
	}
	/**
	 * Only read or written inside synchronized (this).
	 */
	public long mDirtyFlags;

  public InputBindingImpl(
      final DataBindingComponent bindingComponent,
			final View root_,

      final EditText inputTarget,

      final TextView labelDisplay
      ) {
		super(bindingComponent, root_, inputTarget, labelDisplay);
  }
  @Override
	public final void setViewModel(
			final ViewModelState variable) {
		this.viewModel = variable;
		synchronized (this) {
				mDirtyFlags |= 0x2;
		}
		notifyPropertyChanged(0x7);
    super.requestRebind();
	}
	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		boolean result = false;
		// Only id 7 is taken, and a value that is not a ViewModelState fails the cast.
		if (7 == variableId) {
			setViewModel((ViewModelState)variable);
			result = true;
		}
		return result;
	}
	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object_, final int fieldId) {
    switch (localFieldId) {
		case 0 : {
      LiveData observed = (LiveData) object_;
      // Slot 0 is the only registered LiveData, and fieldId 0 is its value change.
      if (fieldId == 0) {
				synchronized (this) {
						this.mDirtyFlags |= 0x1;
				}
				return true;
			}
			return false;
		}
    default:
      break;
		}
    return false;
	}
	@Override
	public final void executeBindings() {
		long dirtyFlags;
		String nameVal = null;
		synchronized (this) {
				dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0x0;
		}
 		ViewModelState localViewModel = viewModel;
 		// 0x7 covers all three bits, so any pending change rereads the text and re-registers slot
 		// 0.
 		if ((dirtyFlags & (0x7L)) != 0x0) {
				LiveData inputData;
				if (localViewModel != null) {
					inputData = localViewModel.inputText;
				} else {
					inputData = null;
				}
				updateLiveDataRegistration(0, inputData);

				if (inputData != null) {
					nameVal = (String) inputData.getValue();
				} else {
					nameVal = null;
				}
		}
		if ((dirtyFlags & 0x7L) != 0x0) {
      TextBindingAdapters.setText(this.inputField, nameVal);
		}
	}
	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
				return mDirtyFlags != 0x0;
		}
	}
	@Override
	public final void invalidateAll() {
		synchronized (this) {
				// Sets 0x4, which lies inside the 0x7 mask, so the next pass rereads the text.
				this.mDirtyFlags = 0x4;
		}
    super.requestRebind();
	}
}
