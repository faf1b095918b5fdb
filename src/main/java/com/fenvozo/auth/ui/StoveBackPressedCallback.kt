/*
 * Back-press callback, enabled from construction, that forwards each back press to the given
 * lambda.
 */
package com.fenvozo.auth.ui

import androidx.activity.OnBackPressedCallback

internal class StoveBackPressedCallback(
  private val onBackPressed: () -> Unit
) : OnBackPressedCallback(true) {

  override fun handleOnBackPressed() {
    onBackPressed()
  }
}
