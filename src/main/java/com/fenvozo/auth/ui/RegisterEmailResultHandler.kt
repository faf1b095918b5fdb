/*
 * Routes the outcome of an email registration step back into RegisterFragment, first updating its
 * progress display. On success, a link flow pops the fragment and notifies its listener with the
 * received map; otherwise registration continues for the game with the same email and password.
 * Two error codes branch to an already-registered dialog or a captcha, and everything else goes to
 * OperationUI.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.guid.email.RegisterFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

internal class RegisterEmailResultHandler(
    private val fragment: RegisterFragment,
    private val email: String,
    private val password: String
) : (Result, Map<String, Any?>) -> Unit {
    override fun invoke(result: Result, map: Map<String, Any?>) {
        fragment.showProgress(8, true)
        when {
            result.isSuccessful -> {
                if (fragment.isLink) {
                    // The fragment is popped before its listener runs, so the listener is called
                    // after the screen has left the back stack.
                    fragment.popBackStack()
                    fragment.listener?.invoke(Result.successResult, map)
                } else {
                    Email.registerForGame(fragment.attachedContext, email, password, fragment.list, listener = RegisterPopBackListener(fragment))
                }
            }
            // Email is already registered.
            result.isServerError && result.errorCode == 10124 -> {
                EmailUI.showAlreadyRegisteredEmail(fragment, GuidRegisterEmailCallback(fragment, email))
            }
            // Captcha required.
            result.errorCode == 49703 -> {
                // Captcha parameters from the failing result are stored on the fragment before the
                // captcha is shown for the same credentials.
                fragment.setCaptchaEventParameter(result)
                fragment.showCaptcha(email, password)
            }
            else -> {
                // RegisterCancelHandler receives the original result as well as the fragment.
                OperationUI.handleResult(fragment, result, RegisterCancelHandler(fragment, result))
            }
        }
    }
}
