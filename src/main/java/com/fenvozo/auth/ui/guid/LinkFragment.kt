/*
 * Shows the account-linking screen for the current access token's user, with a different title and
 * log events for guests and for members. buildLinkList turns AuthUI's providers into ProviderData
 * rows, each with a link state of 0, 1 or 2, and hands them to the adapter together with three
 * click handlers that each receive this fragment. The public methods link, doLink, the alert
 * builders, refreshList and popBackStack are left for those handlers and other callers to drive.
 * Cancel, close and back report a Result through listener. The progress state and the view-logged
 * flag are fields, so they outlive a view rebuilt after a configuration change.
 */
package com.fenvozo.auth.ui.guid

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.UnlinkProviderAction
import com.fenvozo.auth.ui.LinkResultHandler3
import com.fenvozo.auth.ui.FragmentBackListener
import com.fenvozo.auth.ui.IgnoreIntCallback
import com.fenvozo.auth.ui.IntCallbackInvoker
import com.fenvozo.auth.ui.LinkResultCallback
import com.fenvozo.auth.ui.ProviderData
import com.fenvozo.auth.ui.R
import com.fenvozo.auth.ui.ProviderLinkHandler2
import com.fenvozo.auth.ui.LinkDisconnectCallback
import com.fenvozo.auth.ui.ProviderDisconnectedAlertAction
import com.fenvozo.auth.ui.GuidLinkBackAction
import com.fenvozo.auth.ui.LinkResultHandler2
import com.fenvozo.auth.ui.Utils
import com.fenvozo.auth.ui.getIconResources
import com.fenvozo.auth.ui.getSignInString
import com.fenvozo.auth.ui.stoveBackPressed
import com.fenvozo.auth.ui.alert.AlertFragment
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.databinding.GuidStoveAuthUiLinkBinding
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.LinkProviderMapHandler
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
internal class LinkFragment : Fragment(), FragmentBackListener {
    /**
     * Receives the outcome of this screen: Result.canceledResult from back or cancel, and
     * EmailUI.closeAllResult from close; the data argument is null in both cases here.
     */
    var listener: ((result: Result, data: Any?) -> Unit)? = null

    @JvmField val TAG = "LinkFragment"
    /**
     * Set the first time onViewCreated runs, so the view trace and view event are logged once per
     * fragment instance even when the view is rebuilt by the detach/attach in
     * onConfigurationChanged.
     */
    private var viewTracked = false
    /**
     * Last progress visibility saved through setProgressVisibility with isSave true; onViewCreated
     * applies it to each freshly inflated view.
     */
    private var progressVisibility = View.GONE
    private var binding: GuidStoveAuthUiLinkBinding? = null
    /**
     * Assigned in onAttach, which runs before onCreateView and the other methods that read it;
     * reading it before attach throws because it is lateinit.
     */
    lateinit var attachedContext: Context

    /**
     * Keyed by provider code; each Triple holds the sign-in background drawable, the connected
     * background drawable and the connected text color. buildLinkList drops any provider whose
     * code has no entry.
     */
    private val iconResourcesByCode: Map<String, Triple<Int, Int, Int>> = listOf(
        Pair("SM", Triple(
            R.drawable.stove_auth_ui_link_login_email,
            R.drawable.stove_auth_ui_link_connected_email,
            R.color.stove_auth_ui_link_email_text
        )),
        Pair("FB", Triple(
            R.drawable.stove_auth_ui_link_login_facebook,
            R.drawable.stove_auth_ui_link_connected_facebook,
            R.color.stove_auth_ui_link_facebook_text
        )),
        Pair("NAVER", Triple(
            R.drawable.stove_auth_ui_link_login_naver,
            R.drawable.stove_auth_ui_link_connected_naver,
            R.color.stove_auth_ui_link_naver_text
        )),
        Pair("GP", Triple(
            R.drawable.stove_auth_ui_link_login_google,
            R.drawable.stove_auth_ui_link_connected_google,
            R.color.stove_auth_ui_link_google_text
        )),
        Pair("APPLE", Triple(
            R.drawable.stove_auth_ui_link_login_apple,
            R.drawable.stove_auth_ui_link_connected_apple,
            R.color.stove_auth_ui_link_apple_text
        )),
        Pair("LINE", Triple(
            R.drawable.stove_auth_ui_link_login_line,
            R.drawable.stove_auth_ui_link_connected_line,
            R.color.stove_auth_ui_link_line_text
        )),
        Pair("STEAM", Triple(
            R.drawable.stove_auth_ui_link_login_line,
            R.drawable.stove_auth_ui_link_connected_line,
            R.color.stove_auth_ui_link_line_text
        ))
    ).toMap()

    private val adapter: LinkListAdapter = LinkListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutBinding = GuidStoveAuthUiLinkBinding.inflate(inflater, container, false)

        // Guests get the upgrade-member texts and a true flag, while members (or no user) get the
        // connect-account texts and false.
        val linkData = if (Auth.accessToken?.user?.isGuest == true) {
            LinkData(
                Utils.getString(attachedContext, "stove_auth_ui_link_upgrade_member_title"),
                Utils.getString(attachedContext, "stove_auth_ui_link_upgrade_member_description"),
                Utils.getString(attachedContext, "stove_auth_ui_link_description"),
                true
            )
        } else {
            LinkData(
                Utils.getString(attachedContext, "stove_auth_ui_link_connect_account_title"),
                Utils.getString(attachedContext, "stove_auth_ui_link_connect_account_description"),
                Utils.getString(attachedContext, "stove_auth_ui_link_connect_account_sub_description"),
                false
            )
        }

        layoutBinding.data = linkData
        binding = layoutBinding
        return layoutBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the saved progress state onto the new view without saving it again.
        setProgressVisibility(progressVisibility, false)

        /* 돌아갈 이전 화면이 없으면 back 버튼을 숨김 */
        if (requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
            binding?.backButton?.visibility = View.INVISIBLE
        }

        binding?.backButton?.setOnClickListener {
            onCancelClick(it)
        }
        binding?.closeButton?.setOnClickListener {
            onCloseClick(it)
        }

        // Default clicks start a link, clicks on connected rows lead to unlinking, and clicks on
        // the logged-in row lead to an alert; each handler gets this fragment to call back into.
        adapter.clickDefaultListener = ProviderLinkHandler2(this)
        adapter.connectedListener = LinkDisconnectCallback(this)
        adapter.loginListener = ProviderDisconnectedAlertAction(this)
        adapter.submitList(buildLinkList())
        binding?.listView?.adapter = adapter

        binding?.linkChannelDescription?.let {
            val firstText = Utils.getString(attachedContext, "stove_auth_ui_link_connect_account_limit_description")
            val secondText = Utils.getString(attachedContext, "stove_auth_ui_link_connect_account_not_available_description")

            /* 앞 문장은 굵게, 뒤 문장은 보통 글꼴로 표시 */
            val span = SpannableString(firstText + " " + secondText)
            // The bold span ends at idx - 1 so the joining space stays unstyled; for example, with
            // firstText "Limit." and a second sentence, idx is 7 and the bold range is 0 to 6.
            val idx = span.indexOf(secondText)
            if (idx != -1) {
                span.setSpan(StyleSpan(Typeface.BOLD), 0, idx - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                span.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    idx,
                    idx + secondText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            it.text = span
        }

        if (!viewTracked) {
            Logger.traceWithDefaults(LogLevel.INFO, TAG, listOf(LogTag.VIEW))
            viewTracked = true

            if (Auth.accessToken?.user?.isGuest == true) {
                logEvent(event = "view.settings.account.connect")
            } else {
                logEvent(event = "view.settings.account.multichannel")
            }
        }
        /* 하드웨어 백 버튼 처리 */
        stoveBackPressed(this, GuidLinkBackAction(this))
    }

    /**
     * isSave true records the value so a rebuilt view shows it again; false changes only the
     * current view. Nothing happens to the view when binding is null.
     */
    fun setProgressVisibility(visibility: Int, isSave: Boolean) {
        if (isSave) {
            progressVisibility = visibility
        }
        binding?.progress?.root?.visibility = visibility
    }

    private fun onCancelClick(view: View) {
        if (Auth.accessToken?.user?.isGuest == true) {
            logEvent(event = "click.settings.account.connect.cancel")
        } else {
            logEvent(event = "click.settings.account.multichannel.cancel")
        }

        // Popping is skipped after the activity state is saved, because a back-stack change then
        // is not allowed, but the listener is still told the result.
        val fm = requireActivity().supportFragmentManager
        if (!fm.isStateSaved) {
            fm.popBackStack()
        }

        listener?.invoke(Result.canceledResult, null)
    }

    private fun onCloseClick(view: View) {
        if (Auth.accessToken?.user?.isGuest == true) {
            logEvent(event = "click.settings.account.connect.close")
        } else {
            logEvent(event = "click.settings.account.multichannel.close")
        }
        Logger.traceWithDefaults(LogLevel.DEBUG, TAG, listOf(LogTag.CLICK, LogTag.CANCEL))

        val fm = requireActivity().supportFragmentManager
        if (!fm.isStateSaved) {
            fm.popBackStack()
        }

        // Close sends closeAllResult instead of the cancel result sent by back and cancel.
        listener?.invoke(EmailUI.closeAllResult, null)
    }

    /**
     * Builds one row per provider that survives the filters below, in AuthUI's order. A new list
     * is built on each call, so refreshList picks up changed link state from the current access
     * token.
     */
    private fun buildLinkList(): ArrayList<ProviderData> {
        val result = ArrayList<ProviderData>()

        for (provider in AuthUI.getProviders()) {
            /* 게스트가 아닌 사용자에게는 Email, LINE Provider를 표시하지 않음 */
            if (!(Auth.accessToken?.user == null || Auth.accessToken?.user?.isGuest == true)
                && (provider is EmailProvider || provider.providerCode == "LINE")
            ) {
                continue
            }
            /* 회원 연동용 Email Provider 동작을 재정의 */
            var newProvider = provider
            if (newProvider is EmailProvider) {
                // This wrapper replaces Email rows. If the provider map already holds entries, it
                // signs in normally. With an empty map, it opens the email UI in link mode, and
                // the result goes through LinkProviderMapHandler to the original listener.
                newProvider = object : EmailProvider() {
                    override fun login(activity: Activity, listener: (result: Result, map: Map<String, String>) -> Unit) {
                        if (map.isNotEmpty()) {
                            super.login(activity, listener)
                        } else {
                            EmailUI.loginForLink(this@LinkFragment,
                                LinkProviderMapHandler(this, listener)
                            )
                        }
                    }
                }
            }
            val platformId = newProvider.providerCode

            /* Email Provider 용 예외 로직 */
            if (newProvider is EmailProvider) {
                // Guests keep the Email row even if their main account is Email; the main-account
                // check runs only when isGuest is not true.
                if (Auth.accessToken?.user?.isGuest != true) {
                    /* main 계정으로 연동된 Email 이 있는지 검색 */
                    if (Auth.accessToken?.user?.providerUsers?.find {
                            it.code == platformId
                        }?.isMain == true) {
                        continue
                    }
                }
            } else {
                /* 연동하려는 Provider가 main 계정인지 검색 */
                if (Auth.accessToken?.user?.providerUsers?.find {
                        it.code == platformId
                    }?.isMain == true) {
                    continue
                }
            }

            // The provider's own icon pair falls back to (0, 0) when getIconResources returns
            // null, but a missing entry in iconResourcesByCode skips the row entirely.
            val (signInResId, connectedResId) = provider.getIconResources() ?: Pair(0, 0)
            val (iconResId, connectedIconResId, connectedTextColor) = iconResourcesByCode[provider.providerCode] ?: continue
            var title = newProvider.getSignInString(attachedContext, true)
            // Guests are treated as having no linked provider users, so their rows always start as
            // not linked.
            val providerUser = if (Auth.accessToken?.user?.isGuest == true) {
                arrayListOf()
            } else {
                Auth.accessToken?.user?.providerUsers?.filter {
                    it.code == platformId
                } ?: arrayListOf()
            }
            // Only the last matching provider user decides the logged-in state. For example, two
            // GP entries where the last has isLogin true give status 2 and the logged-in title; if
            // that flag is false, the list is still non-empty, so the status is 1 and the title is
            // the connected one.
            val isLoggedIn = providerUser.lastOrNull()?.isLogin == true
            if (isLoggedIn) {
                title = Utils.getString(attachedContext, "stove_auth_ui_link_logged_in")
            } else if (providerUser.isNotEmpty()) {
                title = Utils.getString(attachedContext, "stove_auth_ui_link_connected")
            }
            /* 2: 로그인 중, 1: 연동됨, 0: 연동 안 됨 */
            val connectStatus = if (isLoggedIn) {
                2
            } else {
                if (providerUser.isNotEmpty()) {
                    1
                } else {
                    0
                }
            }
            // Resolved against attachedContext each time the list is built, so the drawables and
            // color follow the context's current configuration.
            val loginBackground = ContextCompat.getDrawable(attachedContext, iconResId)
            val connectedBackground = ContextCompat.getDrawable(attachedContext, connectedIconResId)
            val textColor = ContextCompat.getColor(attachedContext, connectedTextColor)
            result.add(
                ProviderData(
                    provider = newProvider,
                    providerName = title,
                    providerIcResId = signInResId,
                    backgroundResId = connectedResId,
                    viewType = connectStatus,
                    connectedResId = connectedBackground,
                    loginResId = loginBackground,
                    connectedTextColor = textColor
                )
            )
        }
        return result
    }

    /**
     * Same flow as the cancel button, with the trace tagged backPressed in place of the cancel
     * tag.
     */
    override fun onBackPressed() {
        if (Auth.accessToken?.user?.isGuest == true) {
            logEvent(event = "click.settings.account.connect.cancel")
        } else {
            logEvent(event = "click.settings.account.multichannel.cancel")
        }
        val fm = requireActivity().supportFragmentManager
        if (!fm.isStateSaved) {
            fm.popBackStack()
        }

        Logger.traceWithDefaults(LogLevel.DEBUG, TAG, listOf(LogTag.CLICK, "backPressed"))
        listener?.invoke(Result.canceledResult, null)
    }

    fun logEvent(event: String) {
        // Uses the nullable context so a call while detached is silently skipped, whereas
        // attachedContext would still refer to an old context.
        context?.let {
            Log.add(it, LogEvent(event, isCustomAction = false), null)
        }
    }

    /**
     * The alert's button result is adapted through IntCallbackInvoker so the callback runs with no
     * arguments.
     */
    fun completeSuccessfullyAlert(callback: () -> Unit) {
        val message = Utils.getString(attachedContext, "stove_auth_ui_link_successfuly_compledted")
        val confirmText = Utils.getString(attachedContext, "stove_auth_ui_confirm")
        AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = confirmText,
            listener = IntCallbackInvoker(callback) as (Int) -> Unit
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    fun disconnectAlert(provider: Provider) {
        /* main 이 아닌 연동 계정이 하나뿐이면 마지막 연동 해제 안내 */
        val isLastLink = Auth.accessToken?.user?.providerUsers?.count { !it.isMain } == 1
        val message = if (isLastLink) {
            Utils.getString(attachedContext, "stove_auth_ui_link_last_unlink_confirm_message")
        } else {
            Utils.getString(attachedContext, "stove_auth_ui_link_disconnect")
        }
        val confirmText = Utils.getString(attachedContext, "stove_auth_ui_confirm")
        val cancelText = Utils.getString(attachedContext, "stove_auth_ui_cancel")
        AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = confirmText,
            negativeButtonText = cancelText,
            listener = UnlinkProviderAction(this, provider) as (Int) -> Unit
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * Blank or missing userInfo values are not added, so an earlier entry under the same key in
     * provider.map is kept. A non-blank value replaces any earlier one because Map plus Pair
     * overwrites the key.
     */
    fun doLink(provider: Provider, list: List<TermsOfServiceData>, result: Result) {
        val birth = result.userInfo?.get("birth") ?: ""
        val nation = result.userInfo?.get("nation") ?: ""
        val emailVerifyToken = result.userInfo?.get("email_verify_token") ?: ""

        /* 입력받은 추가 정보를 Provider map 에 담아 연동 요청 */
        if (birth.isNotBlank()) {
            provider.map = provider.map + Pair("birth", birth)
        }
        if (nation.isNotBlank()) {
            provider.map = provider.map + Pair("nation", nation)
        }
        if (emailVerifyToken.isNotBlank()) {
            provider.map = provider.map + Pair("email_verify_token", emailVerifyToken)
        }

        // Passes the agreed terms list along; with no access token or user, the safe calls skip
        // the link and no callback runs.
        Auth.accessToken?.user?.link(requireActivity(), provider, list, LinkResultCallback(this, provider, list, result) as (Any?) -> Unit)
    }

    fun impossibleDisconnectedAlert() {
        val message = Utils.getString(attachedContext, "stove_auth_ui_link_imposibile_disconnected")
        val confirmText = Utils.getString(attachedContext, "stove_auth_ui_confirm")
        AlertFragment.getAlertFragment(
            message = message,
            positiveButtonText = confirmText,
            listener = IgnoreIntCallback.INSTANCE as (Int) -> Unit
        ).show(requireActivity().supportFragmentManager, "alertFragment")
    }

    /**
     * True when the fragment is detached or its state is saved, the cases in which committing a
     * transaction or showing a dialog from it is not allowed.
     */
    fun isFragmentNotAdded(): Boolean {
        return !isAdded || isStateSaved
    }

    fun link(provider: Provider) {
        // Logs the join method under a different key and event name for guests and for members,
        // before any blocking check.
        if (Auth.accessToken?.user?.isGuest == true) {
            val params = JSONObject()
            params.put("account_join_method", provider.providerCode)
            context?.let {
                Log.add(
                    it,
                    LogEvent("click.settings.account.connect", parameters = params, isCustomAction = false),
                    null
                )
            }
        } else {
            val params = JSONObject()
            params.put("multichannel_join_method", provider.providerCode)
            context?.let {
                Log.add(
                    it,
                    LogEvent("click.settings.account.multichannel", parameters = params, isCustomAction = false),
                    null
                )
            }
        }

        /* 정회원은 새 채널 연동 불가 */
        val user = Auth.accessToken?.user
        // Any non-guest user stops here with the blocked alert, so the linking steps below run
        // only for guests or when no user is present.
        if (user != null && !user.isGuest) {
            val message = Utils.getString(attachedContext, "stove_auth_ui_link_new_channel_blocked_message")
            val confirmText = Utils.getString(attachedContext, "stove_auth_ui_confirm")
            AlertFragment.getAlertFragment(
                message = message,
                positiveButtonText = confirmText
            ).show(requireActivity().supportFragmentManager, "alertFragment")
            return
        }

        if (provider !is EmailProvider) {
            // Non-Email providers are flagged with isLink=Y and go through terms agreement first;
            // LinkResultHandler2 receives the outcome.
            provider.map = provider.map + Pair("isLink", "Y")
            // Progress is saved as visible so it stays shown if the view is rebuilt while terms or
            // linking are in progress.
            setProgressVisibility(View.VISIBLE, true)
            TermsOfServiceUI.agreeForRegister(this, provider, LinkResultHandler2(this, provider) as (Result, List<TermsOfServiceData>) -> Unit)
        } else {
            setProgressVisibility(View.VISIBLE, true)
            // Email links directly without the terms step; with no user, the safe call does
            // nothing and the progress indicator stays visible.
            Auth.accessToken?.user?.link(requireActivity(), provider, LinkResultHandler3(this, provider) as (Any?) -> Unit)
        }
    }

    /**
     * The guard on isStateSaved avoids popping after the activity state is saved; in that case the
     * call has no effect.
     */
    fun popBackStack() {
        val fm = requireActivity().supportFragmentManager
        if (!fm.isStateSaved) {
            fm.popBackStack()
        }
    }

    fun refreshList() {
        adapter.submitList(buildLinkList())
    }

    /**
     * Stores the captcha context in the shared Constants.constants under captcha_context for later
     * reads. The error code is written under both captcha_reason and errorCode.
     */
    fun setCaptchaEventParameter(result: Result, provider: Provider) {
        val params = JSONObject()
        params.put("join_method", provider.providerCode)
        params.put("captcha_reason", result.errorCode)
        params.put("userinfo_reason", "signup")
        params.put("is_link", "Y")
        params.put("type", "join")
        params.put("stove_join", "true")
        params.put("errorCode", result.errorCode)
        params.put("errorMessage", result.errorMessage)
        Constants.constants.put("captcha_context", params)
    }

    fun showCaptcha(callback: (result: Result, data: Any?) -> Unit) {
        // Loads the captcha with the registration site key, and the result goes straight to the
        // given callback.
        CaptchaUI.load(this, Utils.registerCaptChaSiteKey, callback)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Updates attachedContext for the new orientation before the view is rebuilt, so resources
        // resolved afterwards match it.
        Utils.contextOrientationUpdate(attachedContext, newConfig.orientation)

        /* 화면 방향 변경 시 detach 후 attach 하여 레이아웃을 다시 그림 */
        val detachFt: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        val attachFt: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        // The detach is committed before the attach, so the view is destroyed and then created
        // again through onCreateView and onViewCreated, while the fields on this instance are
        // kept.
        detachFt.detach(this@LinkFragment)
        attachFt.attach(this@LinkFragment)
        detachFt.commit()
        attachFt.commit()
    }

    companion object
}
