package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

// The withdrawal web page's listener (AuthUI.withdrawalFragment): hands the page's result to the
// caller's listener.
class WithdrawalResultCallback(private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) = listener(result)
}
