package com.fenvozo.auth.ui.email

import com.fenvozo.base.result.Result

/**
 * The "find password" page's result on the email login screen (the non-GUID twin of
 * guid.email.CancelCallback): coming back by cancel logs the login view again.
 */
internal class CancelHandler(private val fragment: LoginFragment) : (Result, Any?) -> Unit {
    // The page's closing hands over a map (its data under receivedData), not a string.
    override fun invoke(result: Result, data: Any?) {
        if (result.isCanceled) fragment.logLoginView()
    }
}
