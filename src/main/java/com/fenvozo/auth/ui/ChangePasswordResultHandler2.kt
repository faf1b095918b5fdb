/*
 * Routes the outcome of a password change to the ChangePasswordFragment's UI. The progress
 * indicator is hidden on every call. After that, nothing else happens if the fragment is not
 * added, apart from an error trace. Otherwise success hides the keyboard and shows the
 * confirmation. Listed error codes set flags on the fragment's binding before the shared
 * OperationUI handling.
 */
package com.fenvozo.auth.ui

import android.view.View

import com.fenvozo.auth.ui.email.ChangePasswordFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.result.Result


internal class ChangePasswordResultHandler2(
    private val fragment: ChangePasswordFragment
) : (Result) -> Unit {
    override fun invoke(changePasswordResult: Result) {
        // This runs before the added check, so the indicator is hidden even when the handler
        // returns early.
        fragment.setProgressVisibility(View.GONE)
        // The guard keeps requireView() and the binding updates below from running on a fragment
        // reported as not added.
        if (fragment.isFragmentNotAdded) {
            Logger.traceWithDefaults(LogLevel.ERROR, "${fragment.logTag}.showCaptcha", listOf("isFragmentNotAdded"))
            return
        }

        when {
            changePasswordResult.isSuccessful -> {
                fragment.hideKeyboard(fragment.requireView())
                fragment.showPasswordChanged()
            }
            // This code skips OperationUI entirely: the result is stored through
            // setCaptchaEventParameter before the captcha is shown.
            changePasswordResult.errorCode == 49703 -> {
                fragment.setCaptchaEventParameter(changePasswordResult)
                fragment.showCaptcha()
            }
            // Any of these three codes sets equalNewPassword to false on the binding, if one
            // exists, then goes to the shared handling with EmptyResultListener.
            changePasswordResult.errorCode == 10107 ||
                changePasswordResult.errorCode == 10108 ||
                changePasswordResult.errorCode == 10168 -> {
                fragment.binding?.equalNewPassword = false
                OperationUI.handleResult(fragment, changePasswordResult, EmptyResultListener.INSTANCE)
            }
            // These two codes mark the current password as incorrect on the binding before the
            // same shared handling.
            changePasswordResult.errorCode == 10171 ||
                changePasswordResult.errorCode == 10101 -> {
                fragment.binding?.incorrectCurrentPassword = true
                OperationUI.handleResult(fragment, changePasswordResult, EmptyResultListener.INSTANCE)
            }
            else -> {
                OperationUI.handleResult(fragment, changePasswordResult, EmptyResultListener.INSTANCE)
            }
        }
    }
}
