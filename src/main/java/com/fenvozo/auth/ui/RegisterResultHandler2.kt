/*
 * Continues the email registration flow in RegisterFragment once an earlier step reports back. It
 * calls showProgress, then stops with an error log if the fragment is no longer added. Otherwise
 * it either finishes a link flow or starts game registration. A failure goes to one of three
 * places: the already-registered dialog, the captcha screen, or the generic OperationUI error
 * handling.
 */
package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.guid.email.RegisterFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.result.Result

internal class RegisterResultHandler2(private val fragment: RegisterFragment,
                                      private val email: String,
                                      private val password: String) : Function2<Result, Map<String, String>, Unit> {

    override fun invoke(result: Result, map: Map<String, String>) {
        // This call comes before the attached check, so it runs even when the result is then
        // dropped.
        fragment.showProgress(8, true)

        if (fragment.isFragmentNotAdded) {
            Logger.trace(LogLevel.ERROR, fragment.logTag + ".onViewCreated", listOf("isFragmentNotAdded"))
        } else {
            if (result.isSuccessful) {
                // In link mode the fragment leaves the back stack and the caller's listener
                // receives the map unchanged. Otherwise the same email and password are reused for
                // registerForGame, and RegisterResultHandler handles its result.
                if (fragment.isLink) {
                    fragment.popBackStack()
                    fragment.listener?.invoke(Result.successResult, map)
                } else {
                    Email.registerForGame(fragment.attachedContext, email, password, fragment.list,
                            listener = RegisterResultHandler(fragment))
                }
            } else {
                // 10124 is matched only when the result is a server error, while 49700 and 43002
                // are matched on the error code alone.
                if (result.isServerError && result.errorCode == 10124) {
                    EmailUI.showAlreadyRegisteredEmail(fragment, EmailLoginResultHandler(fragment, email))
                } else if (result.errorCode == 49700 || result.errorCode == 43002) {
                    // 49700 : 캡챠 입력을 필요로 하는 상태
                    fragment.setCaptchaEventParameter(result)
                    fragment.showCaptcha(email, password)
                } else {
                    OperationUI.handleResult(fragment, result, RegisterErrorHandler2(fragment, result))
                }
            }
        }
    }
}
