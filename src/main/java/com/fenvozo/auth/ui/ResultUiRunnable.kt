package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

// ResultPostCallback's step on the UI thread: hands the verification result on to its handler.
class ResultUiRunnable(
    private val handler: EmailVerifiedLogger,
    private val result: Result,
    private val isFromRegister: Boolean?,
    private val guestId: String?,
) : () -> Unit {
    override fun invoke() {
        handler.invoke(result, isFromRegister, guestId)
    }
}
