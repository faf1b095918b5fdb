package com.fenvozo.auth.ui

import androidx.fragment.app.Fragment

internal fun Fragment.stoveBackPressed(handler: () -> Unit) {
  // Observed with the fragment's own lifecycle, so the observer receives each new view lifecycle
  // owner.
  viewLifecycleOwnerLiveData.observe(this, BackPressedObserver(this, handler))
}
