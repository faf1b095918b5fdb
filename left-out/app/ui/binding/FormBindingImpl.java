/*
 * Keeps two EditTexts and a CheckBox in step with three LiveData values of a ViewModelState.
 * Setting the model or a LiveData change sets bits in mDirtyFlags under the object lock.
 * executeBindings then takes and clears those bits, re-registers each LiveData it reads and writes
 * the values into the views. The bits are 0x1 for secondText, 0x2 for firstText, 0x4 for
 * agreeChecked, 0x8 for a new model and 0x10 for a full invalidation.
 */
package app.ui.binding;

import app.R;
import app.adapters.TextBindingAdapters;
import app.viewmodel.ViewModelState;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

public final class FormBindingImpl extends FormBinding {
	public static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.et_username, 0x4);
		sViewsWithIds.put(R.id.layout_username, 0x5);
		sViewsWithIds.put(R.id.iv_ic_rarrow_1, 0x6);
		sViewsWithIds.put(R.id.layout_profile, 0x7);
		sViewsWithIds.put(R.id.et_profile, 0x8);
		sViewsWithIds.put(R.id.tv_title, 0x9);
		sViewsWithIds.put(R.id.check_agree_promotion, 0xa);
		sViewsWithIds.put(R.id.chcek_agree_contents, 0xb);
		sViewsWithIds.put(R.id.chcek_agree_privacy, 0xc);
		sViewsWithIds.put(R.id.textView4, 0xd);
		sViewsWithIds.put(R.id.tv_terms_and_privacy, 0xe);
		sViewsWithIds.put(R.id.textView5, 0xf);
	}
	/**
	 * Bits still waiting to be applied; they are only read or written inside synchronized (this).
	 */
	public long mDirtyFlags;

  public FormBindingImpl(
      final DataBindingComponent bindingComponent,
			final View root_,

      final TextView labelPrimary,

      final EditText inputPrimary,

      final TextView labelSecondary,

      final EditText inputSecondary,

      final TextView caption,

      final CheckBox agreeCheckbox,

      final ConstraintLayout rootLayout
      ) {
		super(bindingComponent, root_, labelPrimary, inputPrimary, labelSecondary, inputSecondary, caption, agreeCheckbox, rootLayout);
  }
  @Override
	public final void setViewModel(
			final ViewModelState variable) {
		this.viewModel = variable;
		synchronized (this) {
				mDirtyFlags |= 0x8;
		}
		// Reports variable id 7, the same id setVariable accepts, before asking for a rebind.
		notifyPropertyChanged(0x7);
    super.requestRebind();
	}
	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		boolean result = false;
		// Only id 7 is handled, and a value that is not a ViewModelState fails the cast. Any other
		// id returns false so the caller knows nothing was set.
		if (7 == variableId) {
			setViewModel((ViewModelState)variable);
			result = true;
		}
		return result;
	}
	@Override
	public final boolean onFieldChange(final int localFieldId, final Object object_, final int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration: 0 for secondText, 1 for
    // firstText and 2 for agreeChecked. Only fieldId 0 marks its slot dirty.
    switch (localFieldId) {
		case 0 : {
      LiveData observed = (LiveData) object_;
      if (fieldId == 0) {
				synchronized (this) {
						this.mDirtyFlags |= 0x1;
				}
				return true;
			}
			return false;
		}
		case 1 : {
      LiveData observed = (LiveData) object_;
      if (fieldId == 0) {
				synchronized (this) {
						this.mDirtyFlags |= 0x2;
				}
				return true;
			}
			return false;
		}
		case 2 : {
      LiveData observed = (LiveData) object_;
      if (fieldId == 0) {
				synchronized (this) {
						this.mDirtyFlags |= 0x4;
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
		boolean setter = false;
		Boolean nameVal = null;
    String nameVal1 = null;
 		String nameVal2 = null;
		// Taking and clearing the flags in one locked step means a change that arrives later in
		// this method sets fresh bits. That change is then applied on the next pass instead of
		// being lost.
		synchronized (this) {
				dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0x0;
		}
 		ViewModelState localViewModel = viewModel;
 		if ((dirtyFlags & (0x1fL)) != 0x0) {
 			// 0x19 is 0x1 | 0x8 | 0x10, so secondText is reread when it changed, when the model
 			// was replaced, or after invalidateAll. The same pattern gives 0x1a for firstText and
 			// 0x1c for agreeChecked.
 			if ((dirtyFlags & 0x19L) != 0x0) {
				LiveData secondData;
				if (localViewModel != null) {
					secondData = localViewModel.secondText;
				} else {
					secondData = null;
				}
				// Re-registering slot 0 moves observation to the current model's LiveData. A null
				// model leaves the slot with nothing to observe.
				updateLiveDataRegistration(0, secondData);

				if (secondData != null) {
					nameVal2 = (String) secondData.getValue();
				} else {
					nameVal2 = null;
				}
			}

			if ((dirtyFlags & 0x1aL) != 0x0) {
				LiveData firstData;
				if (localViewModel != null) {
					firstData = localViewModel.firstText;
				} else {
					firstData = null;
				}
				updateLiveDataRegistration(1, firstData);

				if (firstData != null) {
					nameVal1 = (String) firstData.getValue();
				} else {
					nameVal1 = null;
				}
			}

			if ((dirtyFlags & 0x1cL) != 0x0) {
				LiveData agreeData;
				if (localViewModel != null) {
					agreeData = localViewModel.agreeChecked;
				} else {
					agreeData = null;
				}
				updateLiveDataRegistration(2, agreeData);

				if (agreeData != null) {
					nameVal = (Boolean) agreeData.getValue();
				} else {
					nameVal = null;
				}
				// safeUnbox turns a null Boolean into false, so a missing model or value unchecks
				// the box.
				setter = ViewDataBinding.safeUnbox(nameVal);
			}
		}
		// Each view is written only when one of its own bits is set. A missing model writes null.
		if ((dirtyFlags & 0x1aL) != 0x0) {
      TextBindingAdapters.setText(this.firstInput, nameVal1);
		}
		if ((dirtyFlags & 0x19L) != 0x0) {
			TextBindingAdapters.setText(this.secondInput, nameVal2);
		}
		if ((dirtyFlags & 0x1cL) != 0x0) {
			CompoundButton checkBox = this.agreeBox;
			// setChecked is skipped when the box already shows the wanted state.
			if (checkBox.isChecked() != setter) {
				checkBox.setChecked(setter);
			}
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
				// Assigns 0x10 rather than OR-ing it in. Every view mask includes 0x10, so the
				// next pass rereads all three values and re-registers every LiveData.
				this.mDirtyFlags = 0x10;
		}
    super.requestRebind();
	}
}
