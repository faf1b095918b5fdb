/*
 * Invoked with a result and a captcha token, this handler always hides the progress indicator
 * first. On success it submits the current-password and confirm-password fields through
 * Email.changePassword, passing the token with the request and handing the outcome to
 * ChangePasswordResultHandler2. On failure it passes the result to OperationUI.handleResult with a
 * quiet listener.
 */
package com.fenvozo.auth.ui

import android.view.View

import com.fenvozo.auth.ui.email.ChangePasswordFragment
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result


class ChangePasswordResultHandler3(private val fragment: ChangePasswordFragment) :
    Function2<Result, String?, Unit> {
    override fun invoke(result: Result, captchaToken: String?) {
        fragment.setProgressVisibility(View.GONE)
        if (result.isSuccessful) {
            // Progress is shown again only on the success path, where a new request is about to
            // start; the failure branch leaves it hidden.
            fragment.setProgressVisibility(View.VISIBLE)
            // The captcha token is sent as a request header
            Email.changePassword(
                fragment.attachedContext,
                fragment.binding?.currentPasswordEditText?.text.toString(),
                fragment.binding?.confirmPasswordEditText?.text.toString(),
                userInfo = mapOf(
                    "header" to mapOf(
                        "Captcha-Token" to captchaToken
                    )
                ),
                listener = ChangePasswordResultHandler2(fragment)
            )
        } else {
            OperationUI.handleResult(
                fragment,
                result,
                QuietResultListener.INSTANCE
            )
        }
    }
}
