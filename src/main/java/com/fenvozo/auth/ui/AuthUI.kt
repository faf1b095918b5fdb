/*
 * Opens the authentication screens and returns their results to caller listeners: login, account
 * linking, account and device management, withdrawal, account switching and identity verification.
 * Activity-based flows store a wrapped listener in a private field and start AuthUIActivity with a
 * "type" extra. The matching callback method later takes that listener, clears the field and then
 * invokes it, so each stored listener runs at most once, and a canceled result becomes
 * Result.canceledResult. Fragment-based flows instead attach the wrapped listener directly to a
 * new fragment that replaces the caller's container. Provider configuration, account summary data,
 * log events and a private preferences file are also kept here.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.User
import com.fenvozo.auth.ui.email.WebViewFragment
import com.fenvozo.auth.ui.guid.ManageDevicesFragment
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import com.fenvozo.auth.ui.guid.LinkFragment as GuidLinkFragment

object AuthUI {
    const val MODULE_NAME = "AuthUI"
    const val PROVIDER_CODE_STOVEAPP = "SA"
    const val PROVIDER_CODE_EMAIL = "SM"
    const val PROVIDER_CODE_FACEBOOK = "FB"
    const val PROVIDER_CODE_GOOGLE = "GP"
    const val PROVIDER_CODE_LINE = "LINE"
    const val PROVIDER_CODE_NAVER = "NAVER"
    const val PROVIDER_CODE_APPLE = "APPLE"
    const val PROVIDER_CODE_STEAM = "STEAM"

    /**
     * Numeric provider types are compared against providerUser.type and login history
     * providerType; PROVIDER_TYPE_EMAIL selects email entries in deleteLoginHistories and
     * getManageAccountData.
     */
    const val PROVIDER_TYPE_STOVEAPP = 100
    const val PROVIDER_TYPE_EMAIL = 1
    const val PROVIDER_TYPE_FACEBOOK = 2
    const val PROVIDER_TYPE_GOOGLE = 9
    const val PROVIDER_TYPE_GUEST = 0
    const val PROVIDER_TYPE_LINE = 13
    const val PROVIDER_TYPE_NAVER = 6
    const val PROVIDER_TYPE_APPLE = 12
    const val PROVIDER_TYPE_STEAM = 15
    const val PROVIDER_TYPE_VTCO = 16

    /**
     * Replaced as a whole by setProviders and returned as-is by getProviders.
     */
    internal var providers: List<Provider> = emptyList()
    /**
     * Set by startLoginActivity and consumed by loginCallback, which nulls it before invoking it.
     */
    @JvmField var loginListener: ((Result, AccessToken?) -> Unit)? = null
    /**
     * Each pending-listener field serves one activity flow. If the same flow is started again
     * before its callback runs, the stored listener is overwritten and the earlier one is never
     * invoked.
     */
    private var linkListener: ((Result, String?) -> Unit)? = null
    private var withdrawListener: ((Result) -> Unit)? = null
    private var manageAccountListener: ((Result) -> Unit)? = null
    private var manageDevicesListener: ((Result) -> Unit)? = null
    private var switchAccountListener: ((Result) -> Unit)? = null
    private var verifyIdentificationListener: ((Result, String?) -> Unit)? = null

    @Keep
    var authUIResourceMap: Map<String, String> = emptyMap()

    /**
     * Looks up a label string through Utils.getString. Guests get the guest key. Otherwise the
     * main provider user is used: no main provider gives "", and an email account whose address
     * has no "@" also gives "". Any other main provider builds its key from the lowercased
     * provider name; for example, a name of "Naver" gives
     * "stove_auth_ui_manage_account_naver_number".
     */
    private fun getAccountNumber(context: Context, user: User): String {
        return if (user.isGuest) {
            Utils.getString(context, "stove_auth_ui_manage_account_guest_number")
        } else {
            user.providerUsers.find { providerUser ->
                providerUser.isMain
            }.let {
                if (it == null) "" else {
                    val email = it.email
                    if (it.isEmailAccount && email != null && !email.contains("@")) "" else {
                        val name = it.getName().lowercase()
                        Utils.getString(context, "stove_auth_ui_manage_account_${name}_number")
                    }
                }
            }
        }
    }

    /**
     * 이메일 혹은 소셜 계정을 추가한다.
     *
     * - 사전에 login API를 호출해야 함.
     *
     * @param [activity] 계정 연결을 위한 activity
     * @param [listener] 결과 콜백
     */

    @Keep
    @JvmStatic
    fun link(
        activity: Activity,
        listener: (Result) -> Unit,
    ) {
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.link",
            arrayListOf(LogTag.CALL),
            mapOf("activity" to activity),
        )
        // The wrapper is stored in linkListener, so it receives both the result and a provider
        // code.
        val callback = AuthUILinkCallback(activity, listener)
        val accessToken = Auth.getAccessToken()
        // With no access token, the caller gets the unauthorized result at once and no screen
        // opens.
        if (accessToken == null) {
            callback.invoke(Auth.getUnauthorizedErrorResult(), null)
        } else if (Constants.enableGUID || accessToken.user.isGuest) {
            linkListener = callback
            val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
            intent.putExtra("type", "link")
            activity.startActivity(intent)
        } else {
            // A signed-in non-guest account without GUID mode needs no linking, so it succeeds
            // immediately with a null provider code.
            callback.invoke(Result.successResult, null)
        }
    }

    /**
     * 기기 관리 화면으로 넘어간다.
     * @param [activity] 기기 관리 화면을 넘어가는 activity
     * @param [listener] 결과 콜백
     */
    @Keep
    @JvmStatic
    fun manageDevices(
        activity: Activity,
        listener: (Result) -> Unit,
    ) {
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.manageDevices",
            arrayListOf(LogTag.CALL),
            mapOf("activity" to activity),
        )
        // The result arrives through manageDevicesCallback, which also attaches the user action
        // recorded by ManageDevicesFragment.
        manageDevicesListener = ManageDevicesResultHandler2(activity, listener)
        Intent(activity.applicationContext, AuthUIActivity::class.java)
            .also {
                it.putExtra("type", "manageDevices")
                activity.startActivity(it)
            }
    }

    @Keep
    @JvmStatic
    fun withdraw(
        activity: Activity,
        listener: (Result) -> Unit,
    ) {
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.withdraw",
            arrayListOf(LogTag.CALL),
            mapOf("activity" to activity),
        )
        // Completed by withDrawCallback once the activity reports a result.
        withdrawListener = WithdrawHandler(activity, listener)
        Intent(activity.applicationContext, AuthUIActivity::class.java)
            .also {
                it.putExtra("type", "withdraw")
                activity.startActivity(it)
            }
    }
    /**
     * Delegates to the FragmentManager overload using the host activity's manager; requireActivity
     * throws IllegalStateException if the fragment is not attached.
     */
    internal fun startWebView(
        fragment: Fragment,
        transactionId: String,
        url: String,
        headers: Map<String, String>? = emptyMap(),
        listener: ((Result, String?) -> Unit)? = null,
    ) {
        Logger.log(
            tag = "AuthUI.startWebView",
            params = mapOf(
                "fragment" to fragment,
                "transaction_id" to transactionId,
                "url" to url,
                "headers" to headers,
            ),
        )
        startWebView(fragment.requireActivity().supportFragmentManager, transactionId, url, headers = headers, listener = listener)
    }

    /**
     * Starts a separate AuthUIActivity instead of a fragment. The caller-chosen type tells that
     * activity which screen to show, and no listener is registered here.
     */
    internal fun startWebView(
        activity: Activity,
        type: String,
        transactionId: String,
        url: String,
        headers: Map<String, String>? = emptyMap(),
    ) {
        Logger.log(
            tag = "AuthUI.startWebView",
            params = mapOf(
                "activity" to activity,
                "type" to type,
                "transaction_id" to transactionId,
                "url" to url,
                "headers" to headers,
            ),
        )
        val intent =
            Intent(
                activity.applicationContext,
                AuthUIActivity::class.java,
            ).also {
                it.putExtra("type", type)
                it.putExtra("transactionId", transactionId)
                it.putExtra("url", url)
                // The headers are copied into a HashMap so they can travel as a Serializable
                // extra; null headers become an empty map.
                it.putExtra("headers", HashMap<String, String>(headers ?: emptyMap()))
                activity.startActivity(it)
            }
    }

    /**
     * Adds a WebViewFragment on top of the R.id.frame container rather than replacing it. The
     * underlying screen stays in place, and back navigation pops the web view.
     */
    internal fun startWebView(
        fragmentManager: FragmentManager,
        transactionId: String,
        url: String,
        headers: Map<String, String>? = emptyMap(),
        listener: ((Result, String?) -> Unit)?,
    ) {
        Logger.log(
            tag = "AuthUI.startWebView",
            params = mapOf(
                "transaction_id" to transactionId,
                "url" to url,
                "headers" to headers,
            ),
        )
        WebViewFragment().also {
            it.transactionId = transactionId
            it.url = url
            it.headers = headers ?: emptyMap()
            // The listener is wrapped in UiThreadMapCallback and may be null.
            it.listener = UiThreadMapCallback(listener)
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.frame, it, "WebViewFragment")
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * 기기관리 화면으로 넘어간다.
     *
     * @param [fragment] 기기관리 화면으로 넘어가는 Fragment
     * @param [listener] 결과 콜백
     */
    @Keep
    @JvmStatic
    fun manageDevices(
        fragment: Fragment,
        listener: (Result) -> Unit,
    ) {
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.manageDevices",
            arrayListOf(LogTag.CALL),
            mapOf("fragment" to fragment),
        )

        // Forwards to the three-argument overload with a null session ID. The result reaches the
        // listener through MainThreadResultCallback.
        manageDevices(
            fragment,
            null,
            MainThreadResultCallback(ManageDevicesResultHandler3(fragment, listener)),
        )
    }

    /**
     * 회원 탈퇴 화면으로 넘어간다.
     *
     * @param [fragment] 회원 탈퇴 화면을 넘어가는 Fragment
     * @param [listener] 결과 콜백
     */
    @Keep
    @JvmStatic
    fun withdraw(
        fragment: Fragment,
        listener: (Result) -> Unit,
    ) {
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.withdraw",
            arrayListOf(LogTag.CALL),
            mapOf("fragment" to fragment),
        )
        // Captured before the transaction so the result wrapper has a context for its own use.
        val context = fragment.requireContext()

        val fragmentManager = fragment.requireActivity().supportFragmentManager
        WithdrawFragment().also {
            it.listener = WithdrawResultCallback(context, listener)

            val transaction = fragmentManager.beginTransaction()
            // The new fragment takes over the container that holds the caller's view. This
            // requires the caller's view to exist and its parent to be a ViewGroup with an id;
            // requireView throws if the view is absent.
            val parentViewGroup = (fragment.requireView().parent as ViewGroup)
            transaction.replace(parentViewGroup.id, it, "WithdrawFragment")
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * 이메일 혹은 소셜 계정을 추가한다.
     *
     * - 사전에 login API를 호출해야 함.
     *
     * @param [fragment] 계정 연결을 위한 Fragment
     * @param [listener] 결과 콜백
     */
    @Keep
    @JvmStatic
    fun link(
        fragment: Fragment,
        listener: (Result) -> Unit,
    ) {
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.link",
            arrayListOf(LogTag.CALL),
            mapOf("fragment" to fragment),
        )
        val context = fragment.requireContext()

        val fragmentManager = fragment.requireActivity().supportFragmentManager
        // The screen is chosen in a fixed order: a VTCO build wins over GUID mode, and GUID mode
        // wins over the default link screen. Unlike the Activity overload, no access token check
        // happens here.
        if (Auth.isVtcoBuild()) {
            VTCOLoginFragment().also {
                // This flag marks the VTCO login screen as being used for linking rather than
                // login.
                it.isLink = true
                it.listener = AuthUIVtcoCallback(context, listener)

                val transaction = fragmentManager.beginTransaction()
                val parentViewGroup = (fragment.requireView().parent as ViewGroup)
                transaction.replace(parentViewGroup.id, it, "VTCOLoginFragment")
                transaction.addToBackStack(null)
                transaction.commit()
            }
        } else if (Constants.enableGUID) {
            GuidLinkFragment().also {
                it.listener = LinkLogCallback(context, listener)

                val transaction = fragmentManager.beginTransaction()
                val parentViewGroup = (fragment.requireView().parent as ViewGroup)
                // The GUID variant and the default variant share the "LinkFragment" tag.
                transaction.replace(parentViewGroup.id, it, "LinkFragment")
                transaction.addToBackStack(null)
                transaction.commit()
            }
        } else {
            LinkFragment().also {
                it.listener = LinkResultCallback2(context, listener)

                val transaction = fragmentManager.beginTransaction()
                val parentViewGroup = (fragment.requireView().parent as ViewGroup)
                transaction.replace(parentViewGroup.id, it, "LinkFragment")
                transaction.addToBackStack(null)
                transaction.commit()
            }
        }
    }

    /**
     * providers list를 가져온다.
     *
     * @return providers 설정된 providerds 리스트
     */
    @Keep
    @JvmStatic
    fun getProviders(): List<Provider> {
        // Returns whatever list setProviders last stored, empty until it is called.
        return providers
    }

    /**
     * 로그인을 수행한다.
     *
     * @param [activity] 액티비티
     * @param [listener] 결과, 액세스 토큰 콜백
     */
    @Keep
    @JvmStatic
    fun login(
        activity: Activity,
        listener: (Result, AccessToken?) -> Unit,
    ) {
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.login",
            arrayListOf(LogTag.CALL),
            mapOf("activity" to activity),
        )
        val callback = LoginResultCallback(activity, listener)

        // Auto-login runs off the caller's thread on the default thread, and its outcome goes to
        // the caller through LoginResultCallback.
        ThreadHelper.runOnDefaultThread(
            AutoLoginAction(
                activity,
                callback,
            ),
        )
    }

    /**
     * 계정 관리 화면으로 넘어간다.
     *
     * @param [activity] 계정 관리 화면으로 가기 위한 액티비티
     * @param [listener] 결과 콜백
     */
    @Keep
    @JvmStatic
    fun manageAccount(
        activity: Activity,
        listener: (Result) -> Unit,
    ) {
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.manageAccount",
            arrayListOf(LogTag.CALL),
            mapOf("activity" to activity),
        )
        val handler = ManageAccountResultHandler4(activity, listener)

        // Mirrors link: without a token the handler fails immediately; otherwise the handler is
        // stored for manageAccountCallback and the screen opens.
        if (Auth.getAccessToken() == null) {
            handler.invoke(Auth.getUnauthorizedErrorResult())
        } else {
            manageAccountListener = handler
            val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
            intent.putExtra("type", "manageAccount")
            activity.startActivity(intent)
        }
    }

    /**
     * providers list를 설정한다.
     *
     * @param [context] context
     * @param [providers] 설정할 providers 리스트
     */
    @Keep
    @JvmStatic
    fun setProviders(
        context: Context,
        providers: List<Provider>,
    ) {
        // The list is stored before logging, so getProviders reflects it even if logging fails.
        // Providers with codes "FB" and "GP" are logged as {"providers":["FB","GP"]} under the
        // event "AuthUI.providers".
        this.providers = providers
        val jsonArray = JSONArray(providers.map { it.providerCode })
        val json = JSONObject().also { it.putIgnoreException("providers", jsonArray) }
        Log.add(
            context,
            LogEvent(
                "AuthUI.providers",
                parameters = json,
                isCustomAction = false,
            ),
            null,
        )
        Logger.log(
            level = LogLevel.INFO,
            tag = "AuthUI.setProviders",
            params = mapOf(
                "context" to context,
                "providers" to JSONArray(providers.map { it.providerCode }),
            ),
        )
    }

    @JvmOverloads
    fun addLogEvent(
        context: Context,
        name: String,
        result: Result,
        provider: String? = null,
    ) {
        val json = JSONObject()
        json.putIgnoreException("result", result.toJSONObject())
        if (provider != null) {
            json.putIgnoreException("provider", provider)
        }
        Log.add(
            context,
            LogEvent(
                name,
                parameters = json,
                isCustomAction = false,
            ),
            null,
        )
    }

    // 해당 회원의 이메일 로그인 기록을 삭제한다.
    fun deleteLoginHistories(
        activity: Activity,
        accessToken: AccessToken,
    ) {
        // Every stored history with this member number and the email provider type is deleted, one
        // call per match. Histories for other providers or members are kept.
        val memberNumber = accessToken.user.memberNumber
        for (history in AccessToken.getLoginHistories(activity)) {
            if (history.memberNumber == memberNumber && history.providerType == PROVIDER_TYPE_EMAIL) {
                AccessToken.deleteLoginHistories(activity, listOf(history))
            }
        }
    }

    fun handlePostLogin(
        activity: Activity,
        listener: (Result, AccessToken?) -> Unit,
    ) {
        // Login completion is routed through the terms-of-service agreement, and its handler
        // reports to the listener.
        TermsOfServiceUI.agree(activity, TermsOfServiceResultHandler2(activity, listener))
    }

    fun startLoginActivity(
        activity: Activity,
        listener: (Result, AccessToken?) -> Unit,
        result: Result?,
    ) {
        // The listener is stored before the activity starts so loginCallback can find it. No
        // "type" extra is set here, and "result" is added only when given.
        loginListener = listener
        val intent = Intent(activity.applicationContext, AuthUIActivity::class.java)
        if (result != null) {
            intent.putExtra("result", result)
        }
        activity.startActivity(intent)
    }

    @Keep
    @JvmStatic
    fun switchAccount(
        activity: Activity,
        listener: (Result) -> Unit,
    ) {
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.switchAccount",
            arrayListOf(LogTag.CALL),
            mapOf("activity" to activity),
        )
        // Completed by switchAccountCallback, which turns a boolean into success or cancel.
        switchAccountListener = SwitchAccountResultHandler(activity, listener)
        Intent(activity.applicationContext, AuthUIActivity::class.java)
            .also {
                it.putExtra("type", "switchAccount")
                activity.startActivity(it)
            }
    }

    @Keep
    @JvmStatic
    fun verifyIdentification(
        activity: Activity,
        compareIdentifier: Boolean = false,
        listener: ((Result, String?) -> Unit),
    ) {
        Logger.trace(
            LogLevel.INFO,
            "AuthUI.verifyIdentification",
            arrayListOf(LogTag.CALL),
            mapOf(
                "activity" to activity,
                "compare_identifier" to compareIdentifier,
            ),
        )

        // compareIdentifier defaults to false and reaches the activity as the "compareIdentifier"
        // extra. Completion comes through verifyIdentificationCallback.
        verifyIdentificationListener = VerifyIdentificationHandler(activity, listener)
        Intent(activity.applicationContext, AuthUIActivity::class.java)
            .also {
                it.putExtra("type", "verifyIdentification")
                it.putExtra("compareIdentifier", compareIdentifier)
                activity.startActivity(it)
            }
    }

    @Keep
    @JvmStatic
    val Withdrawal: Map<String, String> = mapOf("userAction" to "withdraw")

    /**
     * The same shape as Withdrawal, with the value "sanction".
     */
    @Keep
    @JvmStatic
    val Sanctioned: Map<String, String> = mapOf("userAction" to "sanction")

    internal fun getManageAccountData(
        context: Context,
        user: User?,
    ): ManageAccountData {
        // A missing user yields member number 0 with the same true second argument as the guest
        // branch, plus the guest label.
        if (user == null) {
            return ManageAccountData(
                0L,
                true,
                type = Utils.getString(context, "stove_auth_ui_manage_account_guest_number"),
            )
        }
        return if (user.isGuest) {
            // Linking defaults to allowed for guests. It changes only when "manage_account_config"
            // holds JSON with a boolean "enable_link_account"; for example,
            // {"enable_link_account":false} gives false. Bad JSON or a missing key throws
            // JSONException, which is caught, so the value stays true.
            var enableLinkAccount = true

            val config = Constants.get("manage_account_config", "")
            if (config.isNotEmpty()) {
                try {
                    enableLinkAccount = JSONObject(config).getBoolean("enable_link_account")
                } catch (ignored: JSONException) {
                }
            }

            ManageAccountData(
                user.memberNumber,
                true,
                enableLinkAccount = enableLinkAccount,
                type = getAccountNumber(context, user),
            )
        } else {
            // The email provider is matched by type here, not by isEmailAccount as in
            // getAccountNumber and verifiedEmail.
            val emailProviderUser = user.providerUsers.find { providerUser -> providerUser.type == PROVIDER_TYPE_EMAIL }
            // True when any linked provider is not the main one. A main Google account alone gives
            // false; the same account plus a Facebook link gives true.
            val enableAddAccount = user.providerUsers.any { providerUser -> !providerUser.isMain }
            if (emailProviderUser == null) {
                ManageAccountData(
                    user.memberNumber,
                    false,
                    false,
                    enableLinkAccount = enableAddAccount,
                    type = getAccountNumber(context, user),
                )
            } else {
                // The email branch fills in verification state and address. A null verifiedEmail
                // counts as unverified.
                ManageAccountData(
                    user.memberNumber,
                    false,
                    true,
                    emailProviderUser.verifiedEmail ?: false,
                    emailProviderUser.email,
                    enableAddAccount,
                    getAccountNumber(context, user),
                )
            }
        }
    }

    internal fun getSharedPreferences(context: Context): SharedPreferences {
        // Opens a private preferences file under a fixed name, so every call reads and writes the
        // same store.
        return context.getSharedPreferences("com.fenvozo.auth.ui", Context.MODE_PRIVATE)
    }

    fun linkCallback(
        result: Result,
        providerCode: String?,
    ) {
        // The field is cleared before invoking, so a second or re-entrant call finds null and does
        // nothing. A canceled result is replaced by the shared canceledResult, which drops its own
        // details.
        linkListener?.also {
            linkListener = null
            it.invoke(if (result.isCanceled) Result.canceledResult else result, providerCode)
        }
    }

    fun loginCallback(
        result: Result,
        accessToken: AccessToken?,
    ) {
        // Same pattern as linkCallback: a call with no pending listener is ignored.
        loginListener?.also {
            loginListener = null
            it.invoke(if (result.isCanceled) Result.canceledResult else result, accessToken)
        }
    }

    fun manageDevicesCallback(result: Result) {
        // The userAction copy is applied after the cancel mapping, so even a canceled result
        // carries the recorded user action.
        manageDevicesListener?.also {
            manageDevicesListener = null
            // The user action is read and reset before the listener runs, so the next
            // manageDevices flow never sees a stale value. It travels to the caller as the
            // result's userInfo.
            val userAction = ManageDevicesFragment.userAction
            ManageDevicesFragment.userAction = null
            it.invoke(
                (if (result.isCanceled) Result.canceledResult else result).copy(userInfo = userAction),
            )
        }
    }

    /**
     * Opens device management inside the caller's container, passing an optional session ID. This
     * overload is the one the Fragment-based manageDevices forwards to.
     */
    fun manageDevices(
        fragment: Fragment,
        sessionID: String? = null,
        listener: (Result) -> Unit,
    ) {
        val fragmentManager = fragment.requireActivity().supportFragmentManager
        ManageDevicesFragment().also {
            it.sessionID = sessionID
            it.listener = ManageDevicesResultHandler4(listener)
            val transaction = fragmentManager.beginTransaction()
            val parentViewGroup = (fragment.requireView().parent as ViewGroup)
            transaction.replace(parentViewGroup.id, it, "ManageDevicesFragment")
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * Clears the pending handler before invoking it; the cancel mapping matches the other
     * callbacks.
     */
    fun manageAccountCallback(result: Result) {
        manageAccountListener?.also {
            manageAccountListener = null
            it.invoke(if (result.isCanceled) Result.canceledResult else result)
        }
    }

    internal fun putSharedPreferencesData(
        context: Context,
        key: String,
        value: Long,
    ) {
        // apply() writes in the background, so the value is readable through this preferences
        // object immediately but may not be on disk yet.
        getSharedPreferences(context).edit().putLong(key, value).apply()
    }

    /**
     * The completion flag is mapped to success or cancel. SwitchAccountFragment's static flag is
     * reset to false, but only when a listener was pending.
     */
    fun switchAccountCallback(isTransferAccountCompleted: Boolean) {
        switchAccountListener?.also {
            switchAccountListener = null
            SwitchAccountFragment.isSwitchAccountCompleted = false
            it.invoke(
                if (isTransferAccountCompleted) Result.successResult else Result.canceledResult,
            )
        }
    }

    internal fun switchXAccountCallback(
        dataMap: Map<String, String>,
        onDestroy: Boolean = false,
    ) {
    }

    /**
     * Returns false when there is no token or user, and otherwise the user's verifiedDevice value.
     */
    fun verifiedDevice(): Boolean {
        val result = Auth.getAccessToken()?.user?.verifiedDevice
        return result ?: false
    }

    fun verifiedEmail(): Boolean {
        // 이메일 인증 정책이 꺼져있는 경우 true
        if (!Constants.get("email_verification_policy", true)) {
            return true
        }

        // Only the first provider user flagged as an email account is checked.
        val emailProviderUser =
            Auth.getAccessToken()
                ?.user
                ?.providerUsers
                ?.find { it.isEmailAccount }
        if (emailProviderUser != null) {
            val email = emailProviderUser.email
            // The verification state matters only for addresses containing "@", and a null state
            // counts as unverified. No token, no email account, or an address without "@" all fall
            // through to true.
            if (email != null && email.contains("@")) {
                return emailProviderUser.verifiedEmail == true
            }
        }
        return true
    }

    fun verifyIdentificationCallback(
        isIdentityVerified: Boolean,
        state: String?,
    ) {
        // Both static fields on VerifyIdentificationFragment are reset before the listener runs,
        // so the next verification starts clean. The state string is passed through unchanged,
        // whether the identity was verified or not.
        verifyIdentificationListener?.also {
            verifyIdentificationListener = null
            VerifyIdentificationFragment.isIdentityVerified = false
            VerifyIdentificationFragment.state = null
            it.invoke(
                if (isIdentityVerified) Result.successResult else Result.canceledResult,
                state,
            )
        }
    }

    fun withDrawCallback(result: Result) {
        // Follows the same take, clear and invoke order as the other callbacks.
        withdrawListener?.also {
            withdrawListener = null
            it.invoke(if (result.isCanceled) Result.canceledResult else result)
        }
    }

    /**
     * Replaces the caller's container with WithdrawalFragment, using the same requirements on the
     * caller's view as the other fragment flows.
     */
    internal fun withdrawalFragment(
        fragment: Fragment,
        listener: (Result) -> Unit,
    ) {
        val fragmentManager = fragment.requireActivity().supportFragmentManager
        WithdrawalFragment().also {
            it.listener = WithdrawalResultCallback(listener)
            val transaction = fragmentManager.beginTransaction()
            val parentViewGroup = (fragment.requireView().parent as ViewGroup)
            transaction.replace(parentViewGroup.id, it, "WithdrawalFragment")
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }
}
