package com.fenvozo.auth.ui

import androidx.fragment.app.Fragment

// Back handling of a web screen (WithdrawalFragment's WithdrawalBackAction), given the fragment.
interface BackAction {
    fun onBackPressed(fragment: Fragment)
}
