package com.fenvozo.auth.ui.guid.email

import android.view.View
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.LoginJoinCallback
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

/**
 * The GUID email login's "member without a game account" path (EmailLoginResultHandler2, code
 * 45006): once the game terms are agreed, the game account is made with the entered email and
 * password and the birth/nation/email-verify-token the agreement returned; LoginJoinCallback takes
 * the answer. Close-all closes the screen; a cancel shows the login view again.
 */
internal class LoginGameRegisterCallback(private val fragment: LoginFragment) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) {
        fragment.showProgress(View.GONE, true)
        when {
            result.isSuccessful -> {
                val userInfo = listOf("birth", "nation", "email_verify_token")
                    .mapNotNull { key -> result.userInfo?.get(key)?.takeIf { it.isNotEmpty() }?.let { key to it } }
                    .toMap()
                fragment.showProgress(View.VISIBLE, true)
                @Suppress("UNCHECKED_CAST")
                Email.registerForGame(
                    fragment.attachedContext,
                    fragment.binding?.emailEditText?.text.toString(),
                    fragment.binding?.passwordEditText?.text.toString(),
                    list,
                    userInfo,
                    LoginJoinCallback(fragment) as (Result?, Map<String, Any?>?) -> Unit,
                )
            }
            result == EmailUI.closeAllResult -> {
                fragment.popBackStack()
                fragment.listener?.invoke(result, emptyMap())
            }
            result.isCanceled -> fragment.logEvent(LoginFragment.loginViewEvent)
            else -> OperationUI.handleResult(fragment, result) {}
        }
    }
}
