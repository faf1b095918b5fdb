package com.fenvozo.auth.ui.email

import android.view.View
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

/**
 * The email login screen's "register" after the terms are agreed (the non-GUID twin of
 * guid.email.EmailVerifyCallback): on success the register screen opens with the agreed terms and
 * the birth/nation/email-verify-token the agreement returned; its result closes this screen and
 * goes to its listener. Close-all closes this screen too; a cancel shows the login view again, and
 * "log in instead" (an address already registered) puts the address into the email field.
 */
internal class RegisterSubmitHandler(private val fragment: LoginFragment) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        val result = first as Result
        fragment.setProgressVisibility(View.GONE, true)
        when {
            result.isSuccessful -> {
                @Suppress("UNCHECKED_CAST")
                val list = second as List<TermsOfServiceData>
                val userInfo = listOf("birth", "nation", "email_verify_token")
                    .mapNotNull { key -> result.userInfo?.get(key)?.takeIf { it.isNotEmpty() }?.let { key to it } }
                    .toMap()
                val registered: Function2<Any?, Any?, Any?> = { registerResult, map ->
                    if (registerResult == EmailUI.closeAllResult || (registerResult as Result).isSuccessful) {
                        fragment.popBackStack()
                        @Suppress("UNCHECKED_CAST")
                        fragment.listener?.invoke(registerResult as Result, (map as? Map<String, String>) ?: emptyMap())
                    } else if (registerResult.isCanceled) {
                        fragment.logLoginView()
                    } else if (registerResult == EmailUI.doLoginResult) {
                        // The address is already registered: sign in with it instead.
                        fragment.binding?.emailEditText?.setText((map as? Map<*, *>)?.get("email") as String?)
                    }
                }
                if (fragment.isLink) {
                    EmailUI.registerForLink(fragment, list, userInfo, registered)
                } else {
                    EmailUI.register(fragment, list, userInfo, registered)
                }
            }
            result == EmailUI.closeAllResult -> {
                fragment.popBackStack()
                fragment.listener?.invoke(result, emptyMap())
            }
            result.isCanceled -> fragment.logLoginView()
            else -> OperationUI.handleResult(fragment, result) {}
        }
    }
}
