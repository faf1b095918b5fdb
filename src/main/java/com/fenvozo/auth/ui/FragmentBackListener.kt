package com.fenvozo.auth.ui

import androidx.fragment.app.Fragment

internal fun Fragment.stoveBackPressed(handler: () -> Any?) {
  // Observed with the fragment's own lifecycle, so the observer receives each new view lifecycle
  // owner.
  viewLifecycleOwnerLiveData.observe(this, FunctionObserver(BackPressedObserver(this, handler)))
}

@JvmName("stoveBackPressedFor")
fun stoveBackPressed(fragment: Fragment, handler: () -> Any?) = fragment.stoveBackPressed(handler)

// A fragment of AuthUIActivity that takes over the activity's Back (AuthUIActivity.onBackPressed).
interface FragmentBackListener {
  fun onBackPressed()
}
