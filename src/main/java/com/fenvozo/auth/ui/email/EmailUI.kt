/*
 * Starts the email login, registration, verification and password screens of the auth UI, and
 * shows the email-related alert dialogs. The Activity overloads store the caller's listener in the
 * shared pendingListener field and then launch AuthUIActivity with a "type" extra that names the
 * flow. The Fragment overloads instead put a new fragment into the container that holds the
 * caller's view, give it the listener wrapped in an adapter class, and add the transaction to the
 * back stack. Constants.enableGUID chooses between the guid.email fragments and the same-package
 * fragments for login and registration.
 */
package com.fenvozo.auth.ui.email

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.fenvozo.auth.Auth
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.AuthUIActivity
import com.fenvozo.auth.ui.EmailResultDispatcher
import com.fenvozo.auth.ui.IntCallbackAdapter
import com.fenvozo.auth.ui.IntSuccessCallbackForwarder
import com.fenvozo.auth.ui.IntSuccessCallbackForwarder2
import com.fenvozo.auth.ui.IntSuccessForwarder2
import com.fenvozo.auth.ui.IntToSuccessCallback
import com.fenvozo.auth.ui.MainThreadDispatcher
import com.fenvozo.auth.ui.MainThreadLoginDispatcher
import com.fenvozo.auth.ui.MainThreadMapCallback
import com.fenvozo.auth.ui.MainThreadResultDispatcher
import com.fenvozo.auth.ui.MapResultUiDispatch
import com.fenvozo.auth.ui.ResultMapUiDispatcher
import com.fenvozo.auth.ui.RunOnUiThreadMapCallback
import com.fenvozo.auth.ui.SuccessCallbackForwarder2
import com.fenvozo.auth.ui.SuccessCallbackNotifier
import com.fenvozo.auth.ui.UiThreadListenerCallback
import com.fenvozo.auth.ui.UiThreadMapDispatcher
import com.fenvozo.auth.ui.UiThreadResultCallback
import com.fenvozo.auth.ui.UiThreadResultDispatcher
import com.fenvozo.auth.ui.UiThreadResultMapCallback
import com.fenvozo.auth.ui.UiThreadResultMapDispatcher
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import java.util.regex.Pattern

/**
 * Email UI
 */
@Suppress("UNCHECKED_CAST")
object EmailUI {
    /**
     * Result code 10 in the "com.fenvozo.cancel" domain, carrying an "all_close" = "true" entry in
     * its map.
     */
    val closeAllResult: Result =
        Result("com.fenvozo.cancel", 10, "Canceled", mapOf("all_close" to "true"))

    @get:Keep
    val doLoginResult: Result =
        Result("com.fenvozo.auth.email", 30101, "DoLogin")

    // Listener of the activity based flows, read back by the callback listener
    @JvmField
    var pendingListener: Function2<Any?, Any?, Any?>? = null

    /**
     * Extra key under which verify(activity) passes the email address to AuthUIActivity.
     */
    @Keep
    const val EmailKey = "email"

    internal val emailPattern: Pattern = Pattern.compile(
        "^([\\w-]+(?:\\.[\\w-]+)*)@((?:[\\w-]+\\.)*\\w[\\w-]{0,66})\\.([a-z]{2,6}(?:\\.[a-z]{2})?)$"
    )

    /**
     * Opens the email login flow as a separate activity. The listener is not passed in the intent;
     * it is reached later only through pendingListener.
     */
    @Keep
    @JvmStatic
    fun login(
        activity: Activity,
        listener: Function2<Any?, Any?, Any?>
    ) {
        // Must be set before startActivity so that the field already holds this call's listener
        // when the activity reads it back. A second activity-based call replaces the listener of
        // the first.
        EmailUI.pendingListener = listener
        // The intent is built on the application context but started from the caller activity, so
        // the new screen stacks on the caller's task.
        val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
        intent.putExtra("type", "emailLogin")
        activity.startActivity(intent)
    }

    /**
     * Opens registration as an activity. It passes the terms list and any user info as extras
     * instead of fragment properties.
     */
    @Keep
    @JvmStatic
    fun register(
        activity: Activity,
        list: List<TermsOfServiceData>,
        userInfo: Map<String, String>? = null,
        listener: Function2<Any?, Any?, Any?>
    ) {
        EmailUI.pendingListener = listener

        val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
        // The terms list is converted to an array because Intent extras take arrays rather than
        // Kotlin lists.
        intent.putExtra(
            "termsOfServiceDataList",
            list.toTypedArray()
        )
        // A missing map, or a missing key, becomes an empty string rather than an absent extra.
        // Note that the map key "email_verify_token" is sent under the extra name
        // "emailVerifyToken".
        intent.putExtra("birth", userInfo?.get("birth") ?: "")
        intent.putExtra("nation", userInfo?.get("nation") ?: "")
        intent.putExtra("emailVerifyToken", userInfo?.get("email_verify_token") ?: "")
        intent.putExtra("type", "register")
        activity.startActivity(intent)
    }

    /**
     * Opens email verification as an activity for the address found on the current access token.
     */
    @Keep
    @JvmStatic
    fun verify(
        activity: Activity,
        listener: Function2<Any?, Any?, Any?>
    ) {
        // Stays empty when there is no access token, no user, or no provider entry of type 1. If
        // several entries have type 1, the last one wins. Each such entry must carry a non-null
        // email, because !! throws on null.
        var email = ""
        Auth.getAccessToken()?.user?.providerUsers?.forEach {
            if (it.type == 1) {
                email = it.email!!
            }
        }

        EmailUI.pendingListener = listener

        val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
        intent.putExtra("type", "emailVerify")
        intent.putExtra(EmailKey, email)
        activity.startActivity(intent)
    }

    /**
     * Shows login inside the caller's own container instead of a new activity. The caller fragment
     * must be attached and have a view whose parent is a ViewGroup with an id; requireActivity,
     * requireView and the cast throw otherwise.
     */
    @Keep
    @JvmStatic
    fun login(
        fragment: Fragment,
        listener: Function2<Any?, Any?, Any?>
    ) {
        // Both branches build the same transaction and differ only in the fragment class and the
        // listener wrapper.
        if (Constants.enableGUID) {
            fragment
                .requireActivity()
                .supportFragmentManager
                .commit {
                    // The caller is hidden rather than removed, so its view and state survive
                    // under the added fragment.
                    hide(fragment)
                    add(
                        (fragment.requireView().parent as ViewGroup).id,
                        com.fenvozo.auth.ui.guid.email.LoginFragment()
                            .apply {
                                this.listener = UiThreadResultCallback(listener)
                            },
                        "LoginFragment"
                    )
                    // Popping this entry removes the added fragment and shows the hidden caller
                    // again.
                    addToBackStack(null)
                }
        } else {
            fragment
                .requireActivity()
                .supportFragmentManager
                .commit {
                    hide(fragment)
                    add(
                        (fragment.requireView().parent as ViewGroup).id,
                        LoginFragment().apply {
                            this.listener = UiThreadResultDispatcher(listener)
                        },
                        "LoginFragment"
                    )
                    addToBackStack(null)
                }
        }
    }

    /**
     * Fragment-based registration. It copies the terms list and user info onto the new fragment,
     * with absent values defaulting to empty strings just as in the activity version.
     */
    @Keep
    @JvmStatic
    fun register(
        fragment: Fragment,
        list: List<TermsOfServiceData>,
        userInfo: Map<String, String>? = null,
        listener: Function2<Any?, Any?, Any?>
    ) {
        if (Constants.enableGUID) {
            fragment
                .requireActivity()
                .supportFragmentManager
                .commit {
                    hide(fragment)
                    add(
                        (fragment.requireView().parent as ViewGroup).id,
                        com.fenvozo.auth.ui.guid.email.RegisterFragment().apply {
                            // Properties are set inside apply, before the transaction commits, so
                            // the fragment has them by the time it is created.
                            this.list = list
                            birth = userInfo?.get("birth") ?: ""
                            nation = userInfo?.get("nation") ?: ""
                            emailVerifyToken = userInfo?.get("email_verify_token") ?: ""
                            this.listener = UiThreadResultMapCallback(listener)
                        },
                        "RegisterFragment"
                    )
                    addToBackStack(null)
                }
        } else {
            // The non-GUID branch uses the same-package RegisterFragment and a different listener
            // wrapper, but the same hide, add and back-stack steps.
            fragment
                .requireActivity()
                .supportFragmentManager
                .commit {
                    hide(fragment)
                    add(
                        (fragment.requireView().parent as ViewGroup).id,
                        RegisterFragment().apply {
                            this.list = list
                            birth = userInfo?.get("birth") ?: ""
                            nation = userInfo?.get("nation") ?: ""
                            emailVerifyToken = userInfo?.get("email_verify_token") ?: ""
                            this.listener = ResultMapUiDispatcher(listener)
                        },
                        "RegisterFragment"
                    )
                    addToBackStack(null)
                }
        }
    }

    /**
     * Fragment-based verification, using the same type 1 email lookup as verify(activity).
     */
    @Keep
    @JvmStatic
    fun verify(
        fragment: Fragment,
        listener: Function2<Any?, Any?, Any?>
    ) {
        var email = ""
        Auth.getAccessToken()?.user?.providerUsers?.forEach {
            if (it.type == 1) {
                email = it.email!!
            }
        }

        fragment
            .requireActivity()
            .supportFragmentManager
            .commit {
                // Unlike login and register, this replaces the caller, so the caller's view is
                // destroyed. The back stack entry restores it when the user goes back.
                replace(
                    (fragment.requireView().parent as ViewGroup).id,
                    VerifyFragment().apply {
                        this.email = email
                        // The unchecked cast only checks that the listener is a Function2 at
                        // runtime, because generic arguments are erased. Wrong argument types
                        // would fail only when the listener is invoked.
                        this.listener = MainThreadResultDispatcher(listener as Function2<Result, Map<String, String>, Unit>)
                    },
                    "VerifyFragment"
                )
                addToBackStack(null)
            }
    }

    /**
     * Same as login(fragment), but the fragment is flagged as a link flow and the listener goes
     * through different wrappers.
     */
    @Keep
    @JvmStatic
    fun loginForLink(
        fragment: Fragment,
        listener: Function2<Any?, Any?, Any?>
    ) {
        if (Constants.enableGUID) {
            fragment
                .requireActivity()
                .supportFragmentManager
                .commit {
                    hide(fragment)
                    add(
                        (fragment.requireView().parent as ViewGroup).id,
                        com.fenvozo.auth.ui.guid.email.LoginFragment()
                            .apply {
                                // Set before the fragment is added, so the link mode is in place
                                // when the fragment first runs.
                                isLink = true
                                this.listener = UiThreadMapDispatcher(listener)
                            },
                        "LoginFragment"
                    )
                    addToBackStack(null)
                }
        } else {
            fragment
                .requireActivity()
                .supportFragmentManager
                .commit {
                    hide(fragment)
                    add(
                        (fragment.requireView().parent as ViewGroup).id,
                        LoginFragment().apply {
                            isLink = true
                            this.listener = MapResultUiDispatch(listener)
                        },
                        "LoginFragment"
                    )
                    addToBackStack(null)
                }
        }
    }

    /**
     * Registration in link mode, with the same property copying as register(fragment) plus isLink
     * = true.
     */
    @Keep
    @JvmStatic
    fun registerForLink(
        fragment: Fragment,
        list: List<TermsOfServiceData>,
        userInfo: Map<String, String>? = null,
        listener: Function2<Any?, Any?, Any?>
    ) {
        if (Constants.enableGUID) {
            fragment
                .requireActivity()
                .supportFragmentManager
                .commit {
                    hide(fragment)
                    add(
                        (fragment.requireView().parent as ViewGroup).id,
                        com.fenvozo.auth.ui.guid.email.RegisterFragment().apply {
                            this.list = list
                            isLink = true
                            birth = userInfo?.get("birth") ?: ""
                            nation = userInfo?.get("nation") ?: ""
                            emailVerifyToken = userInfo?.get("email_verify_token") ?: ""
                            // Only the GUID branch casts the listener to the typed Function2
                            // before wrapping it. The other branch passes it as it is.
                            this.listener = UiThreadListenerCallback(listener as Function2<Result, Map<String, String>, Unit>)
                        },
                        "RegisterFragment"
                    )
                    addToBackStack(null)
                }
        } else {
            fragment
                .requireActivity()
                .supportFragmentManager
                .commit {
                    hide(fragment)
                    add(
                        (fragment.requireView().parent as ViewGroup).id,
                        RegisterFragment().apply {
                            this.list = list
                            isLink = true
                            birth = userInfo?.get("birth") ?: ""
                            nation = userInfo?.get("nation") ?: ""
                            emailVerifyToken = userInfo?.get("email_verify_token") ?: ""
                            this.listener = MainThreadMapCallback(listener)
                        },
                        "RegisterFragment"
                    )
                    addToBackStack(null)
                }
        }
    }

    /**
     * Replaces the caller with VerifyAnotherFragment. Apart from the listener, no email or other
     * data is handed to it.
     */
    @Keep
    @JvmStatic
    fun verifyAnother(
        fragment: Fragment,
        listener: Function2<Any?, Any?, Any?>
    ) {
        fragment
            .requireActivity()
            .supportFragmentManager
            .commit {
                replace(
                    (fragment.requireView().parent as ViewGroup).id,
                    VerifyAnotherFragment().apply {
                        this.listener = RunOnUiThreadMapCallback(listener)
                    },
                    "VerifyAnotherFragment"
                )
                addToBackStack(null)
            }
    }

    /**
     * Always returns the shared EmailResultDispatcher.
     */
    fun callbackListener(): Function2<Any?, Any?, Any?> {
        // The same object is returned on every call, so every caller shares one dispatcher.
        return EmailResultDispatcher.INSTANCE
    }

    /**
     * Replaces the caller with the password change screen. A null email is passed through
     * unchanged to the fragment.
     */
    internal fun changePassword(
        fragment: Fragment,
        email: String?,
        listener: Function2<Any?, Any?, Any?>
    ) {
        fragment
            .requireActivity()
            .supportFragmentManager
            .commit {
                replace(
                    (fragment.requireView().parent as ViewGroup).id,
                    ChangePasswordFragment().apply {
                        this.email = email
                        this.listener = MainThreadDispatcher(listener)
                    },
                    "ChangePasswordFragment"
                )
                addToBackStack(null)
            }
    }

    /**
     * Two-button alert for an address that is already registered. The listener may be null and is
     * always wrapped before being handed to the alert.
     */
    fun showAlreadyRegisteredEmail(fragment: Fragment, listener: Function1<Any?, Any?>? = null) {
        val message = Utils.getString(fragment.requireContext(), "stove_auth_ui_email_alert_already_registered_email")
        val positive = Utils.getString(fragment.requireContext(), "stove_auth_ui_email_alert_do_login")
        val negative = Utils.getString(fragment.requireContext(), "stove_auth_ui_email_alert_do_another_email_register")
        // The wrapper is cast to (Int) -> Unit. At runtime the cast checks only that it is a
        // Function1, which the @Suppress on the object allows.
        val alertFragment = AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = positive,
            negativeButtonText = negative,
            listener = IntCallbackAdapter(listener) as (Int) -> Unit
        )
        // Shown on the activity's fragment manager under the tag "alertFragment", which every
        // alert here shares.
        alertFragment.show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Single-button alert that reports a successful verification of another address.
     */
    fun showAnotherEmailVerifySuccessfully(fragment: Fragment, email: String, listener: Function1<Any?, Any?>? = null) {
        // The email fills the format placeholder of the looked-up string. A string without a
        // placeholder simply ignores the extra argument.
        val message = String.format(Utils.getString(fragment.requireContext(), "stove_auth_ui_email_verify_success_another_email"), email)
        val positive = Utils.getString(fragment.requireContext(), "stove_auth_ui_email_verify_go_to_login")
        val alertFragment = AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = positive,
            listener = IntToSuccessCallback(listener) as (Int) -> Unit
        )
        alertFragment.show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Single-button confirmation after a verification mail is sent again. Only the wrapper class
     * differs from the other confirm alerts.
     */
    fun showEmailReSentSuccessfully(fragment: Fragment, listener: Function1<Any?, Any?>? = null) {
        val message = Utils.getString(fragment.requireContext(), "stove_auth_ui_email_verify_confirm_sent_message")
        val positive = Utils.getString(fragment.requireContext(), "stove_auth_ui_confirm")
        val alertFragment = AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = positive,
            listener = IntSuccessCallbackForwarder(listener) as (Int) -> Unit
        )
        alertFragment.show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Single-button confirmation after an email is sent, built the same way with its own wrapper.
     */
    fun showEmailSentSuccessfully(fragment: Fragment, listener: Function1<Any?, Any?>? = null) {
        val message = Utils.getString(fragment.requireContext(), "stove_auth_ui_email_alert_sent_successfully")
        val positive = Utils.getString(fragment.requireContext(), "stove_auth_ui_confirm")
        val alertFragment = AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = positive,
            listener = IntSuccessForwarder2(listener) as (Int) -> Unit
        )
        alertFragment.show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Single-button alert telling the user that verification is not yet complete.
     */
    fun showEmailVerificationIncomplete(fragment: Fragment, listener: Function1<Any?, Any?>? = null) {
        val message = Utils.getString(fragment.requireContext(), "stove_auth_ui_email_verify_incomplete")
        val positive = Utils.getString(fragment.requireContext(), "stove_auth_ui_confirm")
        val alertFragment = AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = positive,
            listener = IntSuccessCallbackForwarder2(listener) as (Int) -> Unit
        )
        alertFragment.show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Single-button alert confirming that verification succeeded.
     */
    fun showEmailVerifySuccessfully(fragment: Fragment, listener: Function1<Any?, Any?>? = null) {
        val message = Utils.getString(fragment.requireContext(), "stove_auth_ui_email_verify_success")
        val positive = Utils.getString(fragment.requireContext(), "stove_auth_ui_confirm")
        // The listener is first cast to a nullable Function1 taking a Result. The cast is
        // unchecked because of erasure, and null passes through.
        val alertFragment = AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = positive,
            listener = SuccessCallbackNotifier(listener as Function1<Result, Unit>?) as (Int) -> Unit
        )
        alertFragment.show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Single-button alert for an address that is not registered. It uses the same Result-typed
     * cast pattern as showEmailVerifySuccessfully.
     */
    fun showUnregisteredEmail(fragment: Fragment, listener: Function1<Any?, Any?>? = null) {
        val message = Utils.getString(fragment.requireContext(), "stove_auth_ui_email_alert_unregistered_email")
        val positive = Utils.getString(fragment.requireContext(), "stove_auth_ui_confirm")
        val alertFragment = AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = positive,
            listener = SuccessCallbackForwarder2(listener as Function1<Result, Unit>?) as (Int) -> Unit
        )
        alertFragment.show(fragment.requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Replaces the caller with the verification confirmation screen. It passes the email, the
     * session string and whether this is another address; isAnotherEmail defaults to false.
     */
    fun verifiedEmail(
        fragment: Fragment,
        email: String,
        session: String,
        isAnotherEmail: Boolean = false,
        listener: Function2<Any?, Any?, Any?>
    ) {
        fragment
            .requireActivity()
            .supportFragmentManager
            .commit {
                replace(
                    (fragment.requireView().parent as ViewGroup).id,
                    VerifyConfirmFragment().apply {
                        this.email = email
                        this.isAnotherEmail = isAnotherEmail
                        this.session = session
                        this.listener = MainThreadLoginDispatcher(listener as Function2<Result, Map<String, String>, Unit>)
                    },
                    "VerifyConfirmFragment"
                )
                addToBackStack(null)
            }
    }

    /**
     * Works like verify(fragment), with the same type 1 email lookup and replace transaction, but
     * marks the screen as a manual login.
     */
    fun verifyEmail(fragment: Fragment, listener: Function2<Any?, Any?, Any?>) {
        var email = ""
        Auth.getAccessToken()?.user?.providerUsers?.forEach {
            if (it.type == 1) {
                email = it.email!!
            }
        }

        fragment
            .requireActivity()
            .supportFragmentManager
            .commit {
                replace(
                    (fragment.requireView().parent as ViewGroup).id,
                    VerifyFragment().apply {
                        this.email = email
                        // This flag and the different listener wrapper are the only ways this
                        // screen differs from the one that verify(fragment) builds.
                        this.isManualLogin = true
                        this.listener = UiThreadResultMapDispatcher(listener)
                    },
                    "VerifyFragment"
                )
                addToBackStack(null)
            }
    }
}
