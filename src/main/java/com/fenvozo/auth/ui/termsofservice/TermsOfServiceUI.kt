/*
 * Opens the terms-of-service agreement screen, either as a fragment or as an activity, and builds
 * the web address that screen loads. The register-style entry points go straight to showInFragment
 * or showInActivity. The agree entry points first call TermsOfService.fetch and leave what happens
 * next to the handlers they pass in. Both show methods assemble the same query string from
 * Constants, the locale, the app name, optional provider data and getUiThemeConfig. Each entry
 * point wraps the caller's callback in a handler object before passing it on. The activity path
 * also stores its callback in the shared callback field, so a later launch replaces an earlier
 * one.
 */
package com.fenvozo.auth.ui.termsofservice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.AuthUIActivity
import com.fenvozo.auth.ui.TermsOfServiceAgreeHandler
import com.fenvozo.auth.ui.TermsOfServiceAgreeHandler2
import com.fenvozo.auth.ui.TermsAgreeHandler
import com.fenvozo.auth.ui.TermsAgreeResultHandler
import com.fenvozo.auth.ui.FragmentTermsAgreeHandler
import com.fenvozo.auth.ui.AgreeTermsAction
import com.fenvozo.auth.ui.TermsAgreeForRegisterCallback
import com.fenvozo.auth.ui.TermsAgreeFragmentCallback
import com.fenvozo.auth.ui.TermsAgreeInternalHandler
import com.fenvozo.auth.ui.TermsOfServiceCheckCallback
import com.fenvozo.auth.ui.TermsOfServiceDispatcher
import com.fenvozo.auth.ui.TermsOfServiceResultForwarder
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONException
import org.json.JSONObject

object TermsOfServiceUI {

    val callbackFun get() = TermsOfServiceDispatcher.INSTANCE

    /**
     * Only showInActivity assigns this, because the callback is not placed in the launch Intent; a
     * second activity launch overwrites the callback of the first.
     */
    @JvmField var callback: ((Result, List<TermsOfServiceData>) -> Unit)? = null

    @JvmStatic val tag = "TermsOfServiceUI"

    /**
     * 약관 동의 화면(Fragment) 표시
     */
    @JvmStatic
    fun showInFragment(
        fragment: Fragment,
        serviceId: String,
        provider: Provider?,
        type: String?,
        disagreeTerms: String?,
        callback: (Result, List<TermsOfServiceData>) -> Unit
    ) {
        // Missing nation and viewarea_id settings become empty query values rather than dropping
        // the parameters.
        val nation = Constants.get("nation", "")
        val language: String = Localization.getLanguageString(fragment.requireContext())
        val appName: String = Utils.getAppName(fragment.requireContext())
        val termsUrl = Constants.get(
            "terms_url",
            if (Constants.get("service_region", "global") == "vn") "https://policy.vn.example" else "https://policy.global.example"
        )
        val viewareaId = Constants.get("viewarea_id", "")
        // Values are concatenated as-is, without URL encoding. With type "join", disagreeTerms
        // null and provider null, this appends only "&type=join" after game_name.
        val url =
            "$termsUrl/mobile-sdk?service_id=$serviceId" +
                    "&viewarea_id=$viewareaId" +
                    "&nation=$nation&lang=$language" +
                    "&text_format=MOBILE&game_name=$appName" +
                    (if (type.isNullOrEmpty()) "" else "&type=$type") +
                    (if (disagreeTerms.isNullOrEmpty()) "" else "&disagree_terms=$disagreeTerms") +
                    (provider?.providerCode?.let { "&provider_code=$it" } ?: "") +
                    (provider?.map?.get("isLink")?.let { "&is_link=$it" } ?: "")
        // The first value of the pair is sent as ui_color and the second as forced_ui_theme; each
        // is appended only when non-null.
        val uiTheme = getUiThemeConfig(fragment.requireContext())
        val uiColor = uiTheme.first
        val forcedTheme = uiTheme.second
        val urlWithColor = if (uiColor != null) "$url&ui_color=$uiColor" else url
        val finalUrl = if (forcedTheme != null) "$urlWithColor&forced_ui_theme=$forcedTheme" else urlWithColor
        val termsFragment = TermsOfServiceFragment().apply {
            this.url = finalUrl
            this.providerCode = provider?.providerCode
            // The caller's callback is passed to the fragment through a
            // TermsOfServiceResultForwarder rather than directly.
            this.listener = TermsOfServiceResultForwarder(callback)
        }

        // The caller is hidden and the terms fragment is added to the same parent container on the
        // back stack, so popping the stack removes the terms fragment and shows the caller again.
        // requireView throws if the caller has no view, and the cast needs that view's parent to
        // be a ViewGroup.
        fragment.requireActivity().supportFragmentManager.beginTransaction().apply {
            hide(fragment)
            add((fragment.requireView().parent as ViewGroup).id, termsFragment, "TermsOfServiceFragment")
            addToBackStack(null)
            commit()
        }
    }

    /**
     * 약관 갱신 상태 확인 후 비정상 CASE 발생시 동의화면(Fragment) 표시
     */
    @Keep
    @JvmStatic
    fun agree(
        fragment: Fragment,
        callback: (Result, List<TermsOfServiceData>) -> Unit
    ) {

      Logger.traceWithDefaults(LogLevel.INFO, "TermsOfServiceUI.agree", arrayListOf(LogTag.CALL), mapOf("fragment" to fragment.toString()))

        // This overload shows no screen itself; TermsAgreeInternalHandler receives the fetch
        // result together with the fragment, and that handler decides whether to show the
        // agreement UI.
        TermsOfService.fetch(
            fragment.requireContext(), TermsAgreeInternalHandler(fragment, TermsOfServiceAgreeHandler(fragment.requireContext(), callback))
        )
    }

    /**
     * 회원가입시 약관 동의 화면(Fragment) 표시 - join 타입
     */
    @Keep
    @JvmStatic
    fun agreeForRegister(
        fragment: Fragment,
        callback: (Result, List<TermsOfServiceData>) -> Unit
    ) {
        Logger.traceWithDefaults(LogLevel.INFO, "TermsOfServiceUI.agreeForRegister", arrayListOf(LogTag.CALL), mapOf("fragment" to fragment.toString()))
        // The service id is prefixed with the environment code; for example, environment "sandbox"
        // and service_id "abc" give "222,abc".
        val serviceId = "${getEnvironmentCode()},${Constants.get("service_id", "")}"
        showInFragment(
            fragment,
            serviceId,
            null,
            "join",
            null,
            TermsAgreeHandler(fragment.requireContext(), callback)
        )
    }

    /**
     * 약관 웹뷰를 Activity에서 호출한다.
     */
    @Keep
    @JvmStatic
    fun agreeForRegisterGame(
        activity: Activity,
        provider: Provider,
        callback: (Result, List<TermsOfServiceData>) -> Unit
    ) {
      Logger.traceWithDefaults(LogLevel.INFO, "TermsOfServiceUI.agreeForRegisterGame", arrayListOf(LogTag.CALL), mapOf("activity" to activity, "provider_code" to provider.providerCode))

        // Unlike agreeForRegister, the game variants send the plain service_id without the
        // environment prefix.
        val serviceId = "${Constants.get("service_id", "")}"
        showInActivity(
            activity,
            serviceId,
            provider,
            "join",
            null,
            TermsAgreeForRegisterCallback(activity, provider, callback)
        )
    }

    /**
     * 약관 웹뷰를 Fragment에서 호출한다.
     */
    @Keep
    @JvmStatic
    fun agreeForRegisterGame(
        fragment: Fragment,
        provider: Provider,
        callback: (Result, List<TermsOfServiceData>) -> Unit
    ) {
      Logger.traceWithDefaults(LogLevel.INFO, "TermsOfServiceUI.agreeForRegisterGame", arrayListOf(LogTag.CALL), mapOf("fragment" to fragment.toString(), "provider_code" to provider.providerCode))

        val serviceId = "${Constants.get("service_id", "")}"
        // The provider is passed on, so its code and isLink value go into the query string.
        showInFragment(
            fragment,
            serviceId,
            provider,
            "join",
            null,
            TermsAgreeFragmentCallback(fragment, provider, callback)
        )
    }

    /**
     * This is the activity counterpart of agree(fragment). The fetch runs on the application
     * context, while the activity itself goes to the check callback.
     */
    @Keep
    @JvmStatic
    fun agree(
        activity: Activity,
        callback: (Result, List<TermsOfServiceData>) -> Unit
    ) {
        Logger.traceWithDefaults(LogLevel.INFO, "TermsOfServiceUI.agree", arrayListOf(LogTag.CALL), mapOf("activity" to activity))

        val context = activity.applicationContext
        TermsOfService.fetch(
            context, TermsOfServiceCheckCallback(
                activity, TermsOfServiceAgreeHandler2(activity, callback)
            )
        )
    }

    /**
     * This is the activity counterpart of agreeForRegister(fragment) with no provider, so neither
     * provider_code nor is_link is sent.
     */
    @Keep
    @JvmStatic
    fun agreeForRegister(
        activity: Activity,
        callback: (Result, List<TermsOfServiceData>) -> Unit
    ) {
        Logger.traceWithDefaults(LogLevel.INFO, "TermsOfServiceUI.agreeForRegister", arrayListOf(LogTag.CALL), mapOf("activity" to activity))
        val serviceId = "${getEnvironmentCode()},${Constants.get("service_id", "")}"
        showInActivity(
            activity, serviceId, null, "join", null, TermsAgreeResultHandler(activity, callback)
        )
    }

    /**
     * Same as the provider-less fragment variant, but the provider's code and isLink value are
     * added to the query string, and the handler receives the provider.
     */
    @Keep
    @JvmStatic
    fun agreeForRegister(
        fragment: Fragment,
        provider: Provider,
        callback: (Result, List<TermsOfServiceData>) -> Unit
    ) {
      Logger.traceWithDefaults(LogLevel.INFO, "TermsOfServiceUI.agreeForRegister", arrayListOf(LogTag.CALL), mapOf("fragment" to fragment.toString(), "provider_code" to provider.providerCode))
        val serviceId = "${getEnvironmentCode()},${Constants.get("service_id", "")}"
        showInFragment(
            fragment, serviceId, provider, "join", null, FragmentTermsAgreeHandler(fragment, provider, callback)
        )
    }

    /**
     * The activity variant with a provider combines the environment-prefixed service id with
     * provider query parameters and routes the result through AgreeTermsAction.
     */
    @Keep
    @JvmStatic
    fun agreeForRegister(
        activity: Activity,
        provider: Provider,
        callback: (Result, List<TermsOfServiceData>) -> Unit
    ) {
      Logger.traceWithDefaults(LogLevel.INFO, "TermsOfServiceUI.agreeForRegister", arrayListOf(LogTag.CALL), mapOf("activity" to activity, "provider_code" to provider.providerCode))
        val serviceId = "${getEnvironmentCode()},${Constants.get("service_id", "")}"
        showInActivity(
            activity,
            serviceId,
            provider,
            "join",
            null,
            AgreeTermsAction(activity, provider, callback)
        )
    }


    /**
     * 약관 동의 화면(Activity) 표시
     */
    @JvmStatic
    fun showInActivity(
        activity: Activity,
        serviceId: String,
        provider: Provider?,
        type: String?,
        disagreeTerms: String?,
        callback: (Result, List<TermsOfServiceData>) -> Unit
    ) {
        // The callback is stored before launching, so it is already in place when AuthUIActivity
        // starts.
        this.callback = callback
        val nation = Constants.get("nation", "")
        val language: String = Localization.getLanguageString(activity.applicationContext)
        val appName: String = Utils.getAppName(activity.applicationContext)
        val termsUrl = Constants.get(
            "terms_url",
            if (Constants.get("service_region", "global") == "vn") "https://policy.vn.example" else "https://policy.global.example"
        )
        val viewareaId = Constants.get("viewarea_id", "")
        val url =
            "$termsUrl/mobile-sdk?service_id=$serviceId" +
                    "&viewarea_id=$viewareaId" +
                    "&nation=$nation&lang=$language" +
                    "&text_format=MOBILE&game_name=$appName" +
                    (if (type.isNullOrEmpty()) "" else "&type=$type") +
                    (if (disagreeTerms.isNullOrEmpty()) "" else "&disagree_terms=$disagreeTerms") +
                    (provider?.providerCode?.let { "&provider_code=$it" } ?: "") +
                    (provider?.map?.get("isLink")?.let { "&is_link=$it" } ?: "")
        // Theme settings and manifest meta-data are read through the application context, not the
        // activity.
        val uiTheme = getUiThemeConfig(activity.applicationContext)
        val uiColor = uiTheme.first
        val forcedTheme = uiTheme.second
        val urlWithColor = if (uiColor != null) "$url&ui_color=$uiColor" else url
        val finalUrl = if (forcedTheme != null) "$urlWithColor&forced_ui_theme=$forcedTheme" else urlWithColor
        // AuthUIActivity receives the screen type, the final address and the provider code as
        // extras. The provider code extra is null when no provider is given.
        val launchIntent = Intent(
            activity.applicationContext, AuthUIActivity::class.java
        )
        launchIntent.putExtra(
            "type", "termsOfService"
        )
        launchIntent.putExtra(
            "url", finalUrl
        )
        launchIntent.putExtra(
            "providerCode", provider?.providerCode
        )
        activity.startActivity(launchIntent)
    }

    /**
     * An unset environment counts as "live". Any value not listed falls to the default branch, and
     * "qa" and "qa2" map to the same code.
     */
    internal fun getEnvironmentCode(): String {
        return when (Constants.get("environment", "live")) {
            "sandbox" -> {
                "222"
            }

            "qa" -> {
                "274"
            }

            "qa2" -> {
                "274"
            }

            "dev" -> {
                "Stove"
            }

            else -> {
                "10"
            }
        }
    }

    /**
     * Game config values take precedence, and manifest meta-data is read only when a key is absent
     * or empty. If game_config is not valid JSON, both values come back null and the manifest is
     * not consulted.
     */
    fun getUiThemeConfig(context: Context): Pair<String?, String?> {
        try {
            val gameConfigJsonString = Constants.get("game_config", "{}")
            val gameConfig = JSONObject(gameConfigJsonString)
            // optString returns an empty string for a missing key, which is why the emptiness
            // check triggers the fallback.
            var theme = gameConfig.optString("stove_auth_ui_theme")
            if (theme.isNullOrEmpty()) {
                val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                theme = appInfo.metaData?.getString("com.fenvozo.auth.ui.theme")
            }
            var appearanceMode = gameConfig.optString("stove_auth_ui_appearance_mode")
            if (appearanceMode.isNullOrEmpty()) {
                val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                val metaData = appInfo.metaData
                // Bundle.getInt yields 0 for an absent key, so this becomes "0" whenever meta-data
                // exists; it is null only when the app has no meta-data at all.
                appearanceMode = metaData?.getInt("com.fenvozo.auth.ui.appearance_mode")?.toString()
            }
            return Pair(theme, appearanceMode)
        } catch (e: JSONException) {
            return Pair(null, null)
        }
    }

    /**
     * The log parameters always include the result as JSON, and they include the provider code
     * only when a provider is given.
     */
    fun addLogEvent(
        context: Context,
        name: String,
        result: Result,
        provider: Provider?
    ) {
        val params = JSONObject()
        params.putIgnoreException("result", result.toJSONObject())
        if (provider != null) {
            params.putIgnoreException("provider", provider.providerCode)
        }
        Log.add(context, LogEvent(name, null, null, null, params, null, false), null)
    }

    /**
     * Preserves list order and duplicates, and an empty list gives an empty list.
     */
    fun getTermsSeqList(termsList: List<TermsOfServiceData>): List<Int> {
        return termsList.map { it.sequence }
    }

    /**
     * Returns true when the fragment is detached or its state is already saved; in either case a
     * fragment transaction commit like the one in showInFragment would fail.
     */
    fun isFragmentNotAdded(fragment: Fragment): Boolean {
        return !fragment.isAdded || fragment.isStateSaved
    }
}
