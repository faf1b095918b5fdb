/*
 * OperationUI turns an authentication Result into on-screen feedback and reports back through a
 * listener. The Activity entry point either runs Operation.fetch for a network 403 or parks the
 * listener in pendingCallback and starts AuthUIActivity with the result. The Fragment entry point
 * checks the fragment's state, handles the same 403 case, localizes the message and hands off to
 * the FragmentManager overload. That overload picks an AlertFragment dialog or a full-screen
 * fragment in R.id.frame by cancel flag, server error code, domain and success. Where the UI
 * cannot be shown, the listener gets Result.successResult at once.
 */
package com.fenvozo.auth.ui.operation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.ui.AlertResultLauncher
import com.fenvozo.auth.ui.SuccessResultForwarder5
import com.fenvozo.auth.ui.SuccessResultForwarder7
import com.fenvozo.auth.ui.ResultForwarder5
import com.fenvozo.auth.ui.SuccessResultNotifier2
import com.fenvozo.auth.ui.SuccessCallbackAdapter2
import com.fenvozo.auth.ui.SuccessResultForwarder9
import com.fenvozo.auth.ui.AuthUIActivity
import com.fenvozo.auth.ui.ActivateAccountConfirm
import com.fenvozo.auth.ui.ActivationDelegate
import com.fenvozo.auth.ui.ResultForwarder3
import com.fenvozo.auth.ui.SuccessResultCallback3
import com.fenvozo.auth.ui.CloseNotiWithdrawAction
import com.fenvozo.auth.ui.SuccessResultForwarder6
import com.fenvozo.auth.ui.ConfirmResultAdapter
import com.fenvozo.auth.ui.SuccessResultForwarder11
import com.fenvozo.auth.ui.SuccessCallbackAdapter3
import com.fenvozo.auth.ui.FetchResultHandler
import com.fenvozo.auth.ui.ForwardResultCallback
import com.fenvozo.auth.ui.ForwardingSuccessCallback
import com.fenvozo.auth.ui.SuccessResultForwarder2
import com.fenvozo.auth.ui.GuidSuccessForwarder
import com.fenvozo.auth.ui.SuccessResultForwarder3
import com.fenvozo.auth.ui.ResultConsumer
import com.fenvozo.auth.ui.IntSuccessCallback
import com.fenvozo.auth.ui.IntSuccessCallbackAdapter
import com.fenvozo.auth.ui.IntSuccessCallbackHandler
import com.fenvozo.auth.ui.IntSuccessForwarder
import com.fenvozo.auth.ui.IntToSuccessResultHandler
import com.fenvozo.auth.ui.SuccessAdapter
import com.fenvozo.auth.ui.IpBlockResultHandler
import com.fenvozo.auth.ui.LinkSuccessForwarder
import com.fenvozo.auth.ui.OperationResultDispatcher
import com.fenvozo.auth.ui.R
import com.fenvozo.auth.ui.ResultDelegate
import com.fenvozo.auth.ui.ResultForwardCallback
import com.fenvozo.auth.ui.ResultForwardingCallback
import com.fenvozo.auth.ui.ResultPassThroughCallback
import com.fenvozo.auth.ui.SuccessResultForwarder4
import com.fenvozo.auth.ui.SuccessResultForwarder8
import com.fenvozo.auth.ui.SuccessResultRelay3
import com.fenvozo.auth.ui.SuccessResultForwarder10
import com.fenvozo.auth.ui.SuccessResultRelay2
import com.fenvozo.auth.ui.SuccessCallbackAdapter
import com.fenvozo.auth.ui.SuccessCallbackForwarder
import com.fenvozo.auth.ui.SuccessForwarder
import com.fenvozo.auth.ui.SuccessNotifier
import com.fenvozo.auth.ui.SuccessRelay
import com.fenvozo.auth.ui.SuccessResultCallback
import com.fenvozo.auth.ui.SuccessResultDelegate
import com.fenvozo.auth.ui.SuccessResultForwarder
import com.fenvozo.auth.ui.SuccessResultNotifier
import com.fenvozo.auth.ui.SuccessResultRelay
import com.fenvozo.auth.ui.ResultForwardCallback2
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.WebViewLauncher
import com.fenvozo.auth.ui.WithdrawNotiClickHandler
import com.fenvozo.auth.ui.SuccessForwarder2
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * A Kotlin object, so there is one instance per process and every caller shares pendingCallback.
 */
object OperationUI {

    @JvmField var pendingCallback : ((Result) -> Unit)? = null

    /**
     * Clears the stored listener, then passes it the result on the UI thread, so only the first
     * delivery reaches the listener and later ones do nothing.
     */
    val callbackFun get() = OperationResultDispatcher.INSTANCE

    @JvmStatic
    @Keep
    fun handleResult(activity: Activity, result: Result, listener: (Result) -> Unit) {

        // A 403 from the network domain does not show the alert screen. It runs Operation.fetch,
        // and AlertResultLauncher gets the activity and the listener for that fetch.
        if (result.domain == "com.fenvozo.base.network" && result.errorCode == 403) {
            Operation.fetch(
                activity.applicationContext,
                AlertResultLauncher(activity, listener)
            )
        } else {
            // Stored before startActivity because the new activity has no other way to reach the
            // lambda. An Intent can only carry the result as an extra, not the listener.
            pendingCallback = listener

            val alertIntent: Intent =
                Intent(activity.applicationContext, AuthUIActivity::class.java)
            // The "type" extra is set to "alert" and the "result" extra carries the Result.
            alertIntent.putExtra("type", "alert")

            val context: Context = activity.applicationContext
            // Prefers the bundled text keyed by the error code and falls back to the server's
            // errorMessage when none exists.
            var message = getLocalizedErrorMessage(context, result.errorCode)
            if (message == null) {
                message = result.errorMessage
            }
            // copy changes only errorMessage, so domain, errorCode and userInfo travel to
            // AuthUIActivity unchanged.
            alertIntent.putExtra("result", result.copy(errorMessage = message))
            activity.startActivity(alertIntent)
        }
    }

    /**
     * Builds a resource key from the code and looks it up through Utils.getString. For example,
     * code 10101 gives the key stove_auth_ui_authsign_10101. Returns null rather than throwing, so
     * callers can fall back with a null check or the elvis operator.
     */
    internal fun getLocalizedErrorMessage(context: Context, errorCode: Int): String? {
        return try {
            val key: String = "stove_auth_ui_authsign_$errorCode"
            val message = Utils.getString(context, key)
            // An empty lookup result counts as missing, so the caller's fallback message is used
            // instead of a blank one.
            if (message.isNotEmpty()) {
                message
            } else {
                null
            }
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    // Replaces the error message with the localized one for the error code, if there is one.
    fun convert(context: Context, result: Result): Result {
        // Same lookup-and-fallback as the Activity overload, but it returns the copied Result
        // instead of displaying it. Codes without a bundled string keep the server's message.
        val message = getLocalizedErrorMessage(context, result.errorCode)
        return result.copy(errorMessage = message ?: result.errorMessage)
    }

    /**
     * Returns the member number and the access token as a pair.
     */
    fun getMemberNumberAndToken(result: Result): Pair<Long, String> {
        // Preconditions: userInfo must be non-null and hold both keys. Otherwise !! throws a
        // NullPointerException, and Map.getValue throws NoSuchElementException for a missing key.
        val userInfo = result.userInfo!!
        // toLong throws NumberFormatException if member_no is not a plain decimal number.
        val memberNumber = userInfo.getValue("member_no").toLong()
        val accessToken = userInfo.getValue("access_token")
        return Pair(memberNumber, accessToken)
    }

    /**
     * True when the fragment cannot safely start fragment transactions. It is the exact negation
     * of the guard used by the Fragment overload of handleResult.
     */
    fun isFragmentNotAdded(fragment: Fragment): Boolean {
        return !fragment.isAdded || fragment.isStateSaved
    }

    /**
     * Shows a one-button alert whose text starts with the error code in brackets. The callback is
     * optional and is wrapped before it is given to the dialog.
     */
    fun showError(
        context: Context,
        fragmentManager: FragmentManager,
        result: Result,
        callback: ((Result) -> Unit)?,
    ) {
        // Once the manager has saved state, showing a DialogFragment would fail. The caller is
        // released with a success result instead, and no dialog appears.
        if (fragmentManager.isStateSaved) {
            callback?.invoke(Result.successResult)
            return
        }

        // Network errors replace the server text with the bundled network-error string. A server
        // result with code 41007 and message "x" displays as "[41007] x", while a network result
        // with code 500 shows "[500] " followed by the bundled text.
        var message : String = when(result.domain) {
            "com.fenvozo.base.network" -> {
                "[${result.errorCode}] ${Utils.getString(context, "stove_auth_ui_alert_network_error")}"
            }
            else -> {
                "[${result.errorCode}] ${result.errorMessage}"
            }
        }
        val confirm = Utils.getString(context, "stove_auth_ui_confirm")
        // The title, cancel label and link label are null, leaving only the message and the
        // confirm button. The tag "alertFragment" is shared by every dialog this object shows.
        val fragment = AlertFragment.getAlertFragment(null, message, confirm, null, null,
            SuccessCallbackAdapter(callback)
        )
        fragment.show(fragmentManager, "alertFragment")
    }

    @JvmStatic
    @Keep
    fun handleResult(fragment: Fragment, result: Result, listener: (Result) -> Unit) {
        // The fragment must be attached and not past onSaveInstanceState. Otherwise the listener
        // is completed immediately with success.
        if(fragment.isAdded && !fragment.isStateSaved) {
            // If the fragment has no activity, the method returns without calling the listener.
            val activity = fragment.activity ?: return
            val context = activity.applicationContext

            // Same 403 special case as the Activity overload. FetchResultHandler gets the
            // fragment, listener, context and activity so it can act on the fetch result.
            if(result.domain == "com.fenvozo.base.network" && result.errorCode == 403){
                Operation.fetch(context, FetchResultHandler(fragment, listener, context, activity))
                return
            }
            else {
                val fragmentManager = activity.supportFragmentManager
                // Localizes before delegating, so the FragmentManager overload sees the bundled
                // text in errorMessage wherever a branch displays it.
                var message = getLocalizedErrorMessage(context, result.errorCode)
                if (message == null) {
                    message = result.errorMessage
                }
                // Uses the activity's supportFragmentManager, not the fragment's child manager.
                // Dialogs and frame replacements therefore happen at activity level.
                handleResult(context, fragmentManager, result.copy(errorMessage = message), ResultForwardingCallback(listener))
            }
        } else {
            // Reached when the fragment is detached or its state is saved. The caller still gets a
            // completion.
            listener.invoke(Result.successResult)
        }
    }

    /**
     * A bare confirm-only dialog with the message as given. No error-code prefix is added, unlike
     * showError.
     */
    private fun showAlert(fragmentManager: FragmentManager, message: String, confirm: String, callback: (Result) -> Unit) {
        val fragment = AlertFragment.getAlertFragment(null, message, confirm, null, null,
            SuccessResultForwarder(callback)
        )
        fragment.show(fragmentManager, "alertFragment")
    }

    /**
     * Shows the server message with a confirm button and a link button whose label is the bundled
     * login-failed link text.
     */
    private fun showLoginFailedAlert(context: Context, fragmentManager: FragmentManager, result: Result, callback: (Result) -> Unit) {
        try {
            val message = result.errorMessage
            // A missing userInfo or a missing "url" entry both give an empty URL, which is passed
            // as-is to WebViewLauncher.
            val url = (result.userInfo ?: mapOf())["url"] ?: ""

            val verifyLinkLabel = Utils.getString(context, "stove_auth_ui_login_failed_link")
            val confirm = Utils.getString(context, "stove_auth_ui_confirm")
            val alertFragment = AlertFragment.getAlertFragment(null, message, confirm, null, verifyLinkLabel,
                WebViewLauncher(fragmentManager, url, callback)
            )
            alertFragment.show(fragmentManager, "alertFragment")
        } catch (e: JSONException) {
            callback.invoke(Result.successResult)
        }
    }

    /**
     * Offers an app update only when userInfo carries a parseable update_config. In every other
     * case the callback gets success at once.
     */
    private fun showAppUpdate(context: Context, fragmentManager: FragmentManager, result: Result, callback: (Result) -> Unit) {
        val userInfo = result.userInfo ?: mapOf()
        // update_config is a JSON string. getString throws JSONException if update_type,
        // update_version or update_url is missing, which turns the whole update into null.
        val updateConfig = userInfo["update_config"]
        val appUpdate =
            updateConfig?.let {
                try {
                    JSONObject(it).let { jsonObject ->
                        AppUpdate(
                            isRequired = (jsonObject.getString("update_type") == "ENFORCE_UPDATE"),
                            currentVersion = com.fenvozo.base.util.Utils.getAppVersion(context),
                            latestVersion = jsonObject.getString("update_version"),
                            url = jsonObject.getString("update_url"),
                            appName = com.fenvozo.base.util.Utils.getAppName(context)
                        )
                    }
                } catch (e: JSONException) {
                    null
                }
            }
        // A null here covers both a missing config and malformed JSON, so a successful login
        // without update data passes straight through as success.
        if (appUpdate == null) {
            callback.invoke(Result.successResult)
        } else {
            val updateFragment = AppUpdateFragment()
            updateFragment.appUpdate = appUpdate
            // The listener is attached before the transaction is committed, so it is in place by
            // the time the fragment is created.
            updateFragment.listener = ForwardingSuccessCallback(callback)

            val transaction = fragmentManager.beginTransaction()
            // replace swaps out whatever occupies R.id.frame. With no addToBackStack, back
            // navigation does not return to the previous content, unlike the sanction screen.
            transaction.replace(R.id.frame, updateFragment, "AppUpdateFragment")
            transaction.commit()
        }
    }

    /**
     * Central dispatcher. The checks run in order: saved state, cancel, server error code, the
     * "com.fenvozo.auth" domain, the Google domain, success, then a generic error dialog. Each
     * branch wraps the listener in its own adapter before handing it to the UI.
     */
    fun handleResult(context: Context, fragmentManager: FragmentManager, result: Result, listener: (Result) -> Unit) {
        // Same saved-state guard as showError, applied before logging, so nothing is logged or
        // shown after onSaveInstanceState.
        if(fragmentManager.isStateSaved) {
            listener.invoke(Result.successResult)
            return
        }

        // Logs the full result as JSON at INFO level before any branching, so every displayed
        // outcome is traceable.
        Logger.log(LogLevel.INFO, "OperationUI.handleResult",
            listOf(LogTag.CALL),
            mapOf("result" to result.toJSONObject())
        )
        // Cancellation is checked before the error code, so a canceled result never shows a dialog
        // even if it also carries a server error.
        if (result.isCanceled) {
            listener.invoke(Result.successResult)
            return
        }
        // Server errors are checked before the domain branches, so a server error never reaches
        // the "com.fenvozo.auth" or Google handling below.
        if (result.isServerError) {
            when (result.errorCode) {
                41004 -> {
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    val errorMessage = getLocalizedErrorMessage(context, 41004)
                    val message = "[41004] ${errorMessage}"
                    val fragment = AlertFragment.getAlertFragment(null, message, confirm, null, null,
                        SuccessCallbackAdapter2(SuccessNotifier(listener))
                    )
                    fragment.show(fragmentManager, "alertFragment")
                }

                // These eleven codes share one message, the bundled text for 44010, but keep their
                // own code in the prefix. Code 40101, for example, shows "[40101] " followed by
                // the 44010 text.
                41005, 41006, 40101, 40103, 40104, 40301, 40303, 40304, 44062, 44063, 90001 -> {
                    val message = "[${result.errorCode}] ${
                    Utils.getString(
                        context,
                        "stove_auth_ui_authsign_44010"
                    )
                    }"
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    val fragment = AlertFragment.getAlertFragment(null, message, confirm, null, null,
                        ResultDelegate(SuccessResultForwarder9(listener))
                    )
                    fragment.show(fragmentManager, "alertFragment")
                }

                // Replaces the server message with a bundled one in the "com.fenvozo.server"
                // domain, so showError takes its non-network branch and renders "[41007] " plus
                // that text.
                41007 -> {
                    showError(
                        context,
                        fragmentManager,
                        Result(
                            "com.fenvozo.server",
                            result.errorCode,
                            Utils.getString(context, "stove_auth_ui_email_alert_check_email_or_password")
                        ),
                        SuccessResultCallback3(listener)
                    )
                }

                10184 -> {
                    showError(
                        context,
                        fragmentManager,
                        Result(
                            "com.fenvozo.server",
                            result.errorCode,
                            Utils.getString(context, "stove_auth_ui_email_format_change_notice")
                        ),
                        SuccessCallbackAdapter3(listener)
                    )
                }

                // Goes through showAlert, so unlike the showError cases no "[code]" prefix
                // appears.
                10200 -> {
                    val message = Utils.getString(context, "stove_auth_ui_password_currently_used")
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    showAlert(fragmentManager, message, confirm, SuccessResultDelegate(listener))
                }

                // Uses the same string key as 10101 below, but without a code prefix.
                10171 -> {
                    val message =
                        Utils.getString(context, "stove_auth_ui_confirm_password_wrong_password")
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    val fragment = AlertFragment.getAlertFragment(null, message, confirm, null, null,
                        IntSuccessCallbackHandler(SuccessResultForwarder6(listener))
                    )
                    fragment.show(fragmentManager, "alertFragment")
                }

                // The dialog text is built by hand with the code prefix rather than through
                // showError.
                10140 -> {
                    val message = "[10140] ${
                    Utils.getString(
                        context,
                        "stove_auth_ui_email_verify_exist"
                    )
                    }"
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    val fragment = AlertFragment.getAlertFragment(null, message, confirm, null, null,
                        IntSuccessCallback(SuccessResultForwarder11(listener))
                    )
                    fragment.show(fragmentManager, "alertFragment")
                }

                // Same text as 10171, with "[10101] " added in front.
                10101 -> {
                    val message = "[10101] ${
                    Utils.getString(
                        context,
                        "stove_auth_ui_confirm_password_wrong_password"
                    )
                    }"
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    val fragment = AlertFragment.getAlertFragment(null, message, confirm, null, null,
                        IntSuccessCallbackAdapter(SuccessForwarder2(listener))
                    )
                    fragment.show(fragmentManager, "alertFragment")
                }

                43000 -> {
                    val message = "[43000] ${getLocalizedErrorMessage(context, 43000)}"
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    val fragment = AlertFragment.getAlertFragment(null, message, confirm, null, null,
                        IntToSuccessResultHandler(SuccessRelay(listener))
                    )
                    fragment.show(fragmentManager, "alertFragment")
                }

                43104 -> {
                    // Holds the (reason message, "start ~ end") pair. It stays null if parsing
                    // fails, which also skips the sanction screen below.
                    var sanction: Pair<String, String>? = null
                    // A missing "restrict" entry parses as an empty object. The getLong calls
                    // below then throw inside the try, sanction stays null, no sanction screen is
                    // shown, and the listener gets success, as for a malformed maintenance config.
                    try {
                        val jsonObject = JSONObject(result.userInfo?.get("restrict") ?: "{}")
                        val formatter = DateFormat.getDateTimeInstance(
                            DateFormat.MEDIUM,
                            DateFormat.SHORT,
                            Localization.getLanguageLocale(context)
                        )
                        val message = jsonObject.optString("message", "")
                        // banStartDt and banEndDt are epoch milliseconds, formatted as a medium
                        // date and short time in the app's language locale.
                        val startDates = formatter.format(Date(jsonObject.getLong("banStartDt")))
                        var endDates = formatter.format(Date(jsonObject.getLong("banEndDt")))
                        // A span of 100 years or more shows the until-lifted text instead of an
                        // end date. The division is integer, so 36,500 days gives 100 and
                        // qualifies, while 36,499 days gives 99 and shows the real end date.
                        if (TimeUnit.MILLISECONDS.toDays(jsonObject.getLong("banEndDt") - jsonObject.getLong(
                                "banStartDt"
                            )) / 365 >= 100
                        ) {
                            endDates = Utils.getString(context, "stove_auth_ui_until_lifted")
                        }
                        sanction = Pair(message, "$startDates ~ $endDates")
                    } catch (e: JSONException) {
                        listener.invoke(Result.successResult)
                    }
                    // The sanction screen takes over R.id.frame and is wired to the listener
                    // through two wrappers.
                    sanction?.let {
                        val sanctionFragment = SanctionFragment()
                        sanctionFragment.sanction = it
                        sanctionFragment.listener = ResultForwardCallback(ResultPassThroughCallback(listener))

                        val transaction = fragmentManager.beginTransaction()
                        transaction.replace(R.id.frame, sanctionFragment, "SanctionFragment")
                        // Only this screen is added to the back stack, so pressing back restores
                        // the previous content of the frame.
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                    return
                }

                // These four codes reuse the login-failed alert, whose optional "url" entry in
                // userInfo drives the link button.
                43101, 43102, 43103, 44004 -> {
                    showLoginFailedAlert(context, fragmentManager, result, SuccessResultCallback(listener))
                }

                44000 -> {
                    val userInfo = result.userInfo
                    // Without a member number there is no account to act on, so the generic
                    // login-failed alert is shown instead of the inactive-account prompt.
                    if(userInfo == null || !userInfo.containsKey("member_no")) {
                        showLoginFailedAlert(context, fragmentManager, result, ResultConsumer(listener))
                    } else {
                        val message = Utils.getString(context, "stove_auth_ui_alert_inactive_message")
                        val confirm = Utils.getString(context, "stove_auth_ui_alert_inactive_button_confirm")
                        val cancel = Utils.getString(context, "stove_auth_ui_cancel")
                        // A two-button dialog. ActivateAccountConfirm receives the original
                        // result, the context and the manager along with the wrapped listener, so
                        // the confirm path can use the member data.
                        val fragment = AlertFragment.getAlertFragment(null, message, confirm, cancel, null,
                            ActivateAccountConfirm(result, context, SuccessResultForwarder3(listener), fragmentManager)
                        )
                        fragment.show(fragmentManager, "alertFragment")
                    }
                    return
                }

                44001 -> {
                    val callback2 = SuccessResultRelay(listener)
                    // userInfo being null is what separates the expired-token case from the
                    // pending-withdrawal notice.
                    if(result.userInfo == null) {
                        // One-click token expired
                        val message = Utils.getString(context, "stove_auth_ui_one_click_token_expired_alert_message")
                        val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                        val fragment = AlertFragment.getAlertFragment(null, message, confirm, null, null,
                            IntSuccessForwarder(callback2)
                        )
                        fragment.show(fragmentManager, "alertFragment")
                    } else {
                        // Logs the withdraw-notice view event before building the dialog. The same
                        // event id is logged for 44002.
                        addLogEvent(context, "view.signin.noti.withdraw")

                        val withdrawalRequestDate: String = result.userInfo?.get("withdraw_request_dt") ?: ""
                        val formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Localization.getLanguageLocale(context))
                        // A missing or non-numeric withdraw_request_dt becomes 0, so the title
                        // shows the date of epoch millisecond 0 rather than failing.
                        val time = withdrawalRequestDate.toLongOrNull() ?: 0L

                        // The localized title is a format string whose single placeholder receives
                        // the medium-style request date.
                        val title = String.format(Utils.getString(context, "stove_auth_ui_alert_withdraw_title"), formatter.format(
                            Date(time)))
                        val message = Utils.getString(context, "stove_auth_ui_alert_withdraw_message")
                        val confirm = Utils.getString(context, "stove_auth_ui_alert_withdraw_button_confirm")
                        val cancel = Utils.getString(context, "stove_auth_ui_alert_withdraw_button_cancel")
                        val fragment = AlertFragment.getAlertFragment(title, message, confirm, cancel, null,
                            WithdrawNotiClickHandler(context, result, fragmentManager, callback2
                            )
                        )
                        fragment.show(fragmentManager, "alertFragment")
                    }
                    return
                }

                44002 -> {
                    // Built before the log call, with the server's own errorMessage, not a bundled
                    // string, shown after the code prefix.
                    val callback2 = SuccessResultNotifier(listener)
                    addLogEvent(context, "view.signin.noti.withdraw")

                    val message = "[${result.errorCode}] ${result.errorMessage}"
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    val fragment = AlertFragment.getAlertFragment(null, message, confirm, null, null,
                        CloseNotiWithdrawAction(context, callback2)
                    )
                    fragment.show(fragmentManager, "alertFragment")
                    return
                }

                // Both codes show the same bundled link-failed text through showError, so it is
                // prefixed with the actual code.
                13004, 45000 -> {
                    val message = Utils.getString(context, "stove_auth_ui_link_failed")
                    showError(
                        context,
                        fragmentManager,
                        Result("com.fenvozo.server", result.errorCode, message),
                        SuccessForwarder(listener)
                    )
                }
                45004 -> {
                    val message =
                        Utils.getString(context, "stove_auth_ui_link_already_used_account")
                    showError(
                        context,
                        fragmentManager,
                        Result("com.fenvozo.server", result.errorCode, message),
                        LinkSuccessForwarder(listener)
                    )
                }
                45011 -> {
                    val msg = Utils.getString(context, "stove_auth_ui_link_already_used_sub_account")
                    // Maps the server's provider code to a display label. For example, "SM"
                    // becomes "Email".
                    val map = mapOf("SM" to "Email", "FB" to "Facebook", "NAVER" to "NAVER", "GP" to "Google", "APPLE" to "Apple")
                    val userInfo = result.userInfo ?: mapOf()
                    var providerCd = userInfo["provider_cd"]
                    // An unknown or missing provider_cd maps to an empty string, so the format
                    // placeholder is filled with nothing rather than null.
                    providerCd = map[providerCd] ?: ""
                    val message = String.format(msg, providerCd)
                    showError(
                        context,
                        fragmentManager,
                        Result("com.fenvozo.server", result.errorCode, message),
                        SuccessResultRelay2(listener)
                    )
                }

                46003 -> {
                    val message = Utils.getString(context, "stove_auth_ui_email_verify_send_limit")
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    // The four email-verification codes that follow all use showAlert, so their
                    // dialogs carry no code prefix.
                    showAlert(fragmentManager, message, confirm, SuccessResultForwarder8(listener))
                }

                46007 -> {
                    val message =
                        Utils.getString(context, "stove_auth_ui_email_verify_already_done")
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    showAlert(fragmentManager, message, confirm, SuccessResultForwarder7(listener))
                }

                46207 -> {
                    val message =
                        Utils.getString(context, "stove_auth_ui_email_verify_session_expired")
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    showAlert(fragmentManager, message, confirm, SuccessResultForwarder10(listener))
                }

                43200 -> {
                    val message =
                        Utils.getString(context, "stove_auth_ui_email_verify_already_used_email")
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    showAlert(fragmentManager, message, confirm, SuccessResultForwarder5(listener))
                }

                // 406710 gets a two-button pending-withdrawal prompt, while 70819 gets a
                // single-button notice because cancel stays null.
                70819, 406710 -> {
                    val callback2 = ForwardResultCallback(listener)
                    var message: String
                    var confirm: String
                    var cancel: String? = null
                    val code = result.errorCode
                    if (code == 406710) {
                        // Logs the cancel-withdraw view event only for 406710.
                        addLogEvent(context, "view.signin.normal.cancel.game.withdraw")

                        val withdrawalRequestDate: String =
                            result.userInfo?.get("withdraw_dt") ?: ""
                        val formatter = SimpleDateFormat(
                            "yyyy.MM.dd HH:mm",
                            Localization.getLanguageLocale(context)
                        )
                        // withdraw_dt is read as epoch milliseconds. Missing or non-numeric text
                        // falls back to 0 before formatting as yyyy.MM.dd HH:mm.
                        val time: Long = withdrawalRequestDate.toLongOrNull() ?: 0L
                        message = String.format(
                            Utils.getString(context, "stove_auth_ui_pending_withdraw_user"),
                            formatter.format(Date(time))
                        )
                        confirm = Utils.getString(
                            context,
                            "stove_auth_ui_alert_game_withdraw_button_confirm"
                        )
                        cancel =
                            Utils.getString(context, "stove_auth_ui_alert_withdraw_button_cancel")
                    } else {
                        // For 70819 the server message is ignored and the bundled text is shown
                        // with one confirm button.
                        message = Utils.getString(context, "stove_auth_ui_already_deleted_terms")
                        confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    }
                    val fragment = AlertFragment.getAlertFragment(null, message, confirm, cancel, null,
                        ConfirmResultAdapter(callback2)
                    )
                    fragment.show(fragmentManager, "alertFragment")
                }

                49500, 49501 -> {
                    // Created outside the try, so the catch can still complete the caller.
                    val callback2 = SuccessAdapter(listener)
                    try {
                        addLogEvent(context, "view.signin.noti.ipblock")
                        val message = result.errorMessage
                        val serviceId = Utils.stoveServiceId()
                        val language = Localization.getLanguageString(context)
                        // The inquiry base comes from the stove_inquiry_url constant. Its fallback
                        // depends on whether service_region (default "global") equals "vn".
                        val baseUrl = Constants.get("service_region", "global").let {
                            Constants.get(
                                "stove_inquiry_url",
                                if (it == "vn") "https://cs-vn.example" else "https://cs.example"
                            )
                        }
                        // The path is base/language/service/serviceId, opened from the link button
                        // through IpBlockResultHandler.
                        val url = "$baseUrl/$language/service/$serviceId"
                        val verifyLinkLabel = Utils.getString(context, "stove_auth_ui_login_failed_link")
                        val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                        val fragment = AlertFragment.getAlertFragment(null, message, confirm, null, verifyLinkLabel,
                            IpBlockResultHandler(context, fragmentManager, url, callback2)
                        )
                        fragment.show(fragmentManager, "alertFragment")
                    } catch (ex: JSONException) {
                        callback2.invoke(Result.successResult)
                    }
                }

                49701, 49702, 49703 -> {
                    // Each captcha code has its own bundled text, prefixed with the code.
                    val message = when (result.errorCode) {
                        49701 -> "[${result.errorCode}] ${Utils.getString(context, "stove_auth_ui_captcha_49701")}"
                        49702 -> "[${result.errorCode}] ${Utils.getString(context, "stove_auth_ui_captcha_49702")}"
                        49703 -> "[${result.errorCode}] ${Utils.getString(context, "stove_auth_ui_captcha_49703")}"
                        else -> "[${result.errorCode}] ${result.errorMessage}"
                    }
                    val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                    val fragment = AlertFragment.getAlertFragment(null, message, confirm, null, null,
                        ActivationDelegate(ResultForwarder3(listener, result))
                    )
                    fragment.show(fragmentManager, "alertFragment")
                }

                else -> {
                    // Any other server code falls back to showError with the original result,
                    // keeping the message localized earlier where a bundled string exists.
                    showError(
                        context,
                        fragmentManager,
                        result,
                        SuccessResultRelay3(listener)
                    )
                }
            }
            return
        }
        // Only non-server results reach this point, so these codes are the client-side auth
        // results.
        if (result.domain == "com.fenvozo.auth") {
            when (result.errorCode) {

                30003 -> {
                    val userInfo = result.userInfo ?: mapOf()
                    // maintenance_config is a JSON string. Any missing required field makes
                    // getString or getLong throw, maintenance becomes null and the listener simply
                    // gets success.
                    val maintenanceConfig = userInfo["maintenance_config"]
                    val maintenance =
                        maintenanceConfig?.let {
                            try {
                                JSONObject(it).let { jsonObject ->
                                    val noticeTitle = jsonObject.getString("notice_title")
                                    val noticeStartDate = jsonObject.getLong("notice_start_dt")
                                    val noticeEndDate = jsonObject.getLong("notice_end_dt")
                                    val formatter = DateFormat.getDateTimeInstance(
                                        DateFormat.MEDIUM,
                                        DateFormat.SHORT,
                                        Localization.getLanguageLocale(context)
                                    )
                                    val startDate = formatter.format(Date(noticeStartDate))
                                    // Only when the end timestamp equals this exact constant is
                                    // the end left blank, so noticeDate reads "start ~ " with
                                    // nothing after the tilde.
                                    val endDate =
                                        if (noticeEndDate == 253402268399000L) "" else formatter.format(
                                            Date(noticeEndDate)
                                        )
                                    val noticeDate = "$startDate ~ $endDate"
                                    val noticeMessage = jsonObject.getString("notice_message")
                                    val noticeUrl = jsonObject.getString("notice_url")
                                    val enableActionView =
                                        Constants.get("enable_action_view", true)
                                    Maintenance(
                                        noticeTitle,
                                        noticeDate,
                                        noticeMessage,
                                        noticeUrl,
                                        enableActionView
                                    )
                                }
                            } catch (e: JSONException) {
                                null
                            }
                        }
                    // A missing or malformed maintenance config is not shown as an error. The flow
                    // continues as success.
                    if (maintenance == null) {
                        listener.invoke(Result.successResult)
                    } else {
                        val maintenanceFragment = MaintenanceFragment()
                        maintenanceFragment.maintenance = maintenance

                        val transaction =
                            fragmentManager.beginTransaction()
                        transaction.replace(
                            R.id.frame,
                            maintenanceFragment,
                            "MaintenanceFragment"
                        )
                        // The fragment is committed without addToBackStack and replaces R.id.frame
                        // outright, like the update screen.
                        transaction.commit()
                    }
                }

                30004 -> {
                    // Update-required results reuse the same parsing and screen as the success
                    // path below, with a different adapter around the listener.
                    showAppUpdate(context, fragmentManager, result, ResultForwarder5(listener))
                }

                else -> {
                    showError(
                        context,
                        fragmentManager,
                        result,
                        SuccessResultNotifier2(listener)
                    )
                }
            }
            return
        }
        if (result.domain == "com.fenvozo.auth.google") {
            if(result.errorCode == 30302) {
                // The Google error text is shown exactly as received, without a code prefix.
                val errorMessage = result.errorMessage
                val confirm = Utils.getString(context, "stove_auth_ui_confirm")
                val fragment = AlertFragment.getAlertFragment(null, errorMessage, confirm, null, null,
                    SuccessResultForwarder2(SuccessResultForwarder4(listener))
                )
                fragment.show(fragmentManager, "alertFragment")
            }
            else {
                // Other Google errors take showError's non-network branch, giving "[code]
                // message".
                showError(
                    context, fragmentManager, result,
                    SuccessCallbackForwarder(listener)
                )
            }
            return
        }
        // A successful result still passes through showAppUpdate, so an update_config attached to
        // a success shows the update screen before the listener is called. Without one, the
        // listener gets success right away.
        if (result.isSuccessful) {
            showAppUpdate(context, fragmentManager, result, ResultForwardCallback2(listener))
            return
        }
        // Reached by any unsuccessful result outside the handled domains, including network errors
        // other than the 403 special case of the entry points.
        showError(
            context,
            fragmentManager,
            result,
            GuidSuccessForwarder(listener)
        )
    }

    /**
     * A null context turns this into a no-op. Otherwise it records a LogEvent with the given id,
     * passing null as the third argument.
     */
    @JvmStatic
    fun addLogEvent(context: Context?, eventId: String) {
        if (context == null) return

        Log.add(context, LogEvent(eventId), null)
    }
}
