/*
 * Hosts the authentication screens in one activity. onCreate reads the "type" extra, adds one
 * matching fragment (or, for alerts, hands off to OperationUI) and gives it a listener object
 * built around this activity. If the activity is destroyed without having gone through finish(),
 * onDestroy reports a canceled or type-specific result to the matching AuthUI, EmailUI,
 * TermsOfServiceUI, OperationUI or CaptchaUI callback. An application-wide lifecycle callback
 * records the language when the app leaves the foreground and reloads the "AuthUI" resources on
 * the next start if it changed. Immersive full-screen mode is reapplied on focus gain and whenever
 * the system bars reappear.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.fenvozo.auth.Auth
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.captcha.CaptchaWebFragment
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.VerifyFragment
import com.fenvozo.auth.ui.guid.ManageDevicesFragment
import com.fenvozo.auth.ui.guid.WithdrawCompletedFragment
import com.fenvozo.auth.ui.guid.email.LoginFragment
import com.fenvozo.auth.ui.guid.email.RegisterFragment
import com.fenvozo.auth.ui.operation.AppUpdateFragment
import com.fenvozo.auth.ui.operation.MaintenanceFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.auth.ui.operation.SanctionFragment
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.resources.Resources
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

class AuthUIActivity : AppCompatActivity() {
    companion object {
        /**
         * UI type values choose the fragment in onCreate and the cancel callback in onDestroy;
         * uiLogin, an absent extra and any unknown value have no branch of their own, so all three
         * reach the else (login) branch in both places.
         */
        const val UI_TYPE_VERIFY_IDENTIFICATION = "verifyIdentification"
        const val UI_TYPE_MANAGE_ACCOUNT = "manageAccount"
        const val UI_TYPE_WITHDRAW = "withdraw"
        const val UI_TYPE_REGISTER = "register"
        const val UI_TYPE_TERMS_OF_SERVICE = "termsOfService"
        const val UI_TYPE_LINK = "link"
        const val UI_TYPE_LOGIN = "uiLogin"
        const val UI_TYPE_EMAIL_LOGIN = "emailLogin"
        const val UI_TYPE_ALERT = "alert"
        const val UI_TYPE_CAPTCHA = "captcha"
        const val UI_TYPE_SWITCH_ACCOUNT = "switchAccount"
        const val UI_TYPE_MANAGE_DEVICES = "manageDevices"
        const val UI_TYPE_EMAIL_VERIFY = "emailVerify"
        /**
         * Intent extra keys: "type" selects the screen and the others carry that screen's input or
         * an earlier Result.
         */
        const val BUNDLE_KEY_TYPE = "type"
        const val BUNDLE_KEY_PROVIDER_CODE = "providerCode"
        const val BUNDLE_KEY_URL = "url"
        const val BUNDLE_KEY_COMPARE_IDENTIFIER = "compareIdentifier"
        const val BUNDLE_KEY_TERMS_OF_SERVICE_DATA_LIST = "termsOfServiceDataList"
        const val BUNDLE_KEY_BIRTH = "birth"
        const val BUNDLE_KEY_NATION = "nation"
        const val BUNDLE_KEY_EMAIL = "email"
        const val BUNDLE_KEY_EMAIL_VERIFY_TOKEN = "emailVerifyToken"
        const val BUNDLE_KEY_RESULT = "result"
        const val BUNDLE_KEY_SITEKEY = "siteKey"
        const val BUNDLE_KEY_HEADERS = "headers"
        const val BUNDLE_KEY_TRANSACTION_ID = "transactionId"
    }

    /**
     * Lazy, so the intent is read on first use in onCreate and the same value is reused in
     * onDestroy; a missing extra becomes uiLogin.
     */
    private val uiType: String by lazy { intent.getStringExtra(BUNDLE_KEY_TYPE) ?: UI_TYPE_LOGIN }

    /**
     * Run once at the end of onDestroy and then cleared, so it fires only after the cancel
     * reporting has been done.
     */
    var callback: (() -> Unit)? = null
    /**
     * Set by finish(); when true, onDestroy treats the outcome as already delivered and skips the
     * cancel callbacks, running only the stored callback.
     */
    private var finished = false
    /**
     * Language captured when the app went to the background, compared against the current one on
     * the next activity start.
     */
    private var language = ""
    /**
     * Raised when the app goes to the background and consumed by the next onActivityStarted, so
     * resources are checked at most once per return to the foreground.
     */
    private var languageChangePending = false
    /**
     * Kept so onDestroy can unregister the same object it registered on the Application.
     */
    private var activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    // Stores the callback to run on destroy and closes the activity if it is still open.
    fun setCallbackAndFinish(callback: () -> Unit) {
        // Stored before finishing because onDestroy runs later and reads this field; if the
        // activity was already finished, only the callback is replaced and it still runs on
        // destroy.
        this.callback = callback
        if (!finished) {
            finish()
        }
    }

    @Keep
    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with Localization's configuration so every resource this activity
        // resolves, starting with the layout, uses that language.
        super.attachBaseContext(Localization.createConfigurationContext(newBase))
    }

    override fun onResume() {
        super.onResume()
        // Replaced on each resume, so only one listener is ever attached to the decor view.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            // Re-enter immersive mode once the system bars become visible again.
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                // Example: when the bars reappear the FULLSCREEN bit is cleared, the AND yields 0,
                // and immersive mode is scheduled again.
                scheduleImmersiveMode()
            }
        }
    }

    override fun finish() {
        super.finish()
        // Every finish path, including setCallbackAndFinish, marks the activity so onDestroy does
        // not report a cancel.
        finished = true
    }

    @Keep
    override fun onBackPressed() {
        // The last fragment in the manager's list is taken as the visible one; if it implements
        // FragmentBackListener it fully owns the back press and the default handling is skipped.
        val fragment = supportFragmentManager.fragments.lastOrNull()
        if (fragment is FragmentBackListener) {
            fragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    @Keep
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            scheduleImmersiveMode()
        }
    }

    /**
     * Posted to the decor view's queue so the flags are applied after the current focus or
     * visibility event has been processed; called from both onWindowFocusChanged and the
     * visibility listener.
     */
    private fun scheduleImmersiveMode() {
        val view = window.decorView
        view.post {
            // Sticky immersive full screen with hidden navigation.
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every fragment added below goes into R.id.frame from this layout.
        setContentView(R.layout.stove_auth_ui_activity_main)
        // Registered on the Application, so these methods fire for every activity of the app, not
        // only this one.
        val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                // Only acts after onActivityStopped saw the app leave the foreground, so ordinary
                // activity switches inside the app never trigger a reload.
                if (languageChangePending) {
                    languageChangePending = false
                    val newLanguage = Localization.getLanguageString(applicationContext)
                    if (language != newLanguage) {
                        // Reloads the "AuthUI" resource set for the new language through
                        // AuthResourceMapSetter; skipped when the language is unchanged.
                        Resources().update(
                            applicationContext,
                            "AuthUI",
                            "2.9.0",
                            newLanguage,
                            AuthResourceMapSetter.INSTANCE
                        )
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                // Checked on every activity stop; only a stop that leaves the app in the
                // background records the language and arms the check.
                if (!Utils.isForeground(applicationContext)) {
                    languageChangePending = true
                    language = Localization.getLanguageString(applicationContext)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}

        }
        activityLifecycleCallbacks = lifecycleCallbacks
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // Each branch adds one fragment to R.id.frame on the back stack and gives it a listener
        // wrapping this activity.
        when (uiType) {
            UI_TYPE_VERIFY_IDENTIFICATION -> {
                val fragment = VerifyIdentificationFragment()
                fragment.compareIdentifier = intent.getBooleanExtra(BUNDLE_KEY_COMPARE_IDENTIFIER, false)
                fragment.listener = ActivityResultCallbackAction(this)
                supportFragmentManager.beginTransaction().add(
                    R.id.frame,
                    fragment,
                    "ManageDevicesFragment"
                ).addToBackStack(null).commit()
            }
            UI_TYPE_MANAGE_ACCOUNT -> {
                val fragment = ManageAccountFragment()
                fragment.listener = AuthUIResultHandler(this)
                supportFragmentManager.beginTransaction().add(
                    R.id.frame,
                    fragment,
                    "ManageAccountFragment"
                ).addToBackStack(null).commit()
            }
            UI_TYPE_WITHDRAW -> {
                val fragment = WithdrawFragment()
                fragment.listener = AuthActivityFinishHandler(this)
                supportFragmentManager.beginTransaction().add(
                    R.id.frame,
                    fragment,
                    "WithdrawFragment"
                ).addToBackStack(null).commit()
            }
            UI_TYPE_REGISTER -> {
                // The `== true` test sends both false and null to the email variant of each
                // screen.
                if (Constants.enableGUID == true) {
                    val fragment = RegisterFragment()
                    val list = ArrayList<TermsOfServiceData>()
                    // A missing array yields an empty list; each element is cast to
                    // TermsOfServiceData and a different element type would throw.
                    intent.getParcelableArrayExtra(BUNDLE_KEY_TERMS_OF_SERVICE_DATA_LIST)?.forEach {
                        list.add(it as TermsOfServiceData)
                    }
                    fragment.setList(list)
                    // orEmpty turns a missing birth, nation or token extra into an empty string
                    // rather than null.
                    fragment.setBirth(intent.getStringExtra(BUNDLE_KEY_BIRTH).orEmpty())
                    fragment.setNation(intent.getStringExtra(BUNDLE_KEY_NATION).orEmpty())
                    fragment.setEmailVerifyToken(intent.getStringExtra(BUNDLE_KEY_EMAIL_VERIFY_TOKEN).orEmpty())
                    fragment.setListener(AuthUIResultHandler2(this))
                    supportFragmentManager.beginTransaction().add(
                        R.id.frame,
                        fragment,
                        "RegisterFragment"
                    ).addToBackStack(null).commit()
                } else {
                    val fragment = com.fenvozo.auth.ui.email.RegisterFragment()
                    val list = ArrayList<TermsOfServiceData>()
                    // These literal keys equal the BUNDLE_KEY constants, so both register variants
                    // read the same extras.
                    intent.getParcelableArrayExtra("termsOfServiceDataList")?.forEach {
                        list.add(it as TermsOfServiceData)
                    }
                    fragment.setList(list)
                    fragment.setBirth(intent.getStringExtra("birth").orEmpty())
                    fragment.setNation(intent.getStringExtra("nation").orEmpty())
                    fragment.setEmailVerifyToken(intent.getStringExtra("emailVerifyToken").orEmpty())
                    fragment.setListener(ActivityCallbackHandler(this))
                    supportFragmentManager.beginTransaction().add(
                        R.id.frame,
                        fragment,
                        "RegisterFragment"
                    ).addToBackStack(null).commit()
                }
            }
            UI_TYPE_TERMS_OF_SERVICE -> {
                // Both extras may be null and are passed to the fragment unchanged.
                val providerCode = intent.getStringExtra(BUNDLE_KEY_PROVIDER_CODE)
                val url = intent.getStringExtra(BUNDLE_KEY_URL)
                val fragment = TermsOfServiceFragment()
                fragment.url = url
                fragment.providerCode = providerCode
                fragment.listener = AuthUIActivityTermsCallback(this)
                supportFragmentManager.beginTransaction().add(
                    R.id.frame,
                    fragment,
                    "TermsOfServiceFragment"
                ).addToBackStack(null).commit()
            }
            UI_TYPE_LINK -> {
                if (Constants.enableGUID == true) {
                    val fragment = com.fenvozo.auth.ui.guid.LinkFragment()
                    fragment.listener = ActivityCallbackSetter(this)
                    supportFragmentManager.beginTransaction().add(
                        R.id.frame,
                        fragment,
                        "LinkFragment"
                    ).addToBackStack(null).commit()
                } else {
                    val fragment = LinkFragment()
                    fragment.listener = ActivityLinkCallbackSetter(this)
                    supportFragmentManager.beginTransaction().add(
                        R.id.frame,
                        fragment,
                        "LinkFragment"
                    ).addToBackStack(null).commit()
                }
            }
            UI_TYPE_ALERT -> {
                // A missing result falls back to Result.successResult; this branch adds no
                // fragment itself and leaves the screen to OperationUI.handleResult.
                val result = intent.getParcelableExtra<Result>(BUNDLE_KEY_RESULT) ?: Result.successResult
                OperationUI.handleResult(baseContext, supportFragmentManager, result, AuthUIActivityCallback(this))
            }
            UI_TYPE_CAPTCHA -> {
                val fragment = CaptchaWebFragment()
                fragment.siteKey = intent.getStringExtra(BUNDLE_KEY_SITEKEY).orEmpty()
                fragment.listener = AuthUICaptchaResultHandler(this)
                supportFragmentManager.beginTransaction()
                    .add(R.id.frame, fragment, "CaptchaWebFragment").addToBackStack(null).commit()
            }
            UI_TYPE_SWITCH_ACCOUNT -> {
                val fragment = SwitchAccountFragment()
                fragment.listener = AuthResultCallback(this)
                supportFragmentManager.beginTransaction().add(
                    R.id.frame,
                    fragment,
                    "SwitchAccountFragment"
                ).addToBackStack(null).commit()
            }
            UI_TYPE_EMAIL_LOGIN -> {
                if (Constants.enableGUID == true) {
                    val fragment = LoginFragment()
                    fragment.listener = AuthUIActivityEmailCallback(this)
                    supportFragmentManager.beginTransaction().add(
                        R.id.frame,
                        fragment,
                        "LoginFragment"
                    ).addToBackStack(null).commit()
                } else {
                    val fragment = com.fenvozo.auth.ui.email.LoginFragment()
                    fragment.listener = EmailLoginListener(this)
                    supportFragmentManager.beginTransaction().add(
                        R.id.frame,
                        fragment,
                        "LoginFragment"
                    ).addToBackStack(null).commit()
                }
            }
            UI_TYPE_MANAGE_DEVICES -> {
                val fragment = ManageDevicesFragment()
                fragment.listener = FinishWithResultCallback(this)
                supportFragmentManager.beginTransaction().add(
                    R.id.frame,
                    fragment,
                    "ManageDevicesFragment"
                ).addToBackStack(null).commit()
            }
            UI_TYPE_EMAIL_VERIFY -> {
                val fragment = VerifyFragment()
                fragment.email = intent.getStringExtra(BUNDLE_KEY_EMAIL).orEmpty()
                fragment.listener = AuthUIActivityEmailCallback(this)
                supportFragmentManager.beginTransaction().add(
                    R.id.frame, fragment,
                    "VerifyFragment"
                ).addToBackStack(null).commit()
            }
            else -> {
                // Default login screen: VTCOLoginFragment for VTCO builds, NewLoginFragment
                // otherwise; both receive any earlier Result as refreshResult, which may be null.
                if (Auth.isVtcoBuild()) {
                    val fragment = VTCOLoginFragment()
                    fragment.refreshResult = intent.getParcelableExtra(BUNDLE_KEY_RESULT)
                    fragment.listener = AuthResultHandler(this)
                    supportFragmentManager.beginTransaction().add(
                        R.id.frame,
                        fragment,
                        "VTCOLoginFragment"
                    ).addToBackStack(null).commit()
                } else {
                    val fragment = NewLoginFragment()
                    fragment.refreshResult = intent.getParcelableExtra(BUNDLE_KEY_RESULT)
                    fragment.listener = ActivityResultHandler(this)
                    supportFragmentManager.beginTransaction().add(
                        R.id.frame,
                        fragment,
                        "NewLoginFragment"
                    ).addToBackStack(null).commit()
                }
            }
        }
    }

    @Keep
    override fun onDestroy() {
        super.onDestroy()
        // Unregistered first because the Application would otherwise keep calling into this
        // destroyed activity's callback object.
        activityLifecycleCallbacks?.let { application.unregisterActivityLifecycleCallbacks(it) }
        activityLifecycleCallbacks = null
        // Reached when the activity is destroyed without finish(), for example by the system, so
        // the caller still gets an outcome.
        if (!finished) {
            // The last fragment decides both the operation-screen cleanup and, for withdraw and
            // alert, which result is sent.
            val fragment = supportFragmentManager.fragments.lastOrNull()
            // Operation screens are told to tear down without finishing, SanctionFragment also
            // receiving the application context.
            if (fragment is AppUpdateFragment) {
                fragment.destroyWithoutFinish()
            } else if (fragment is MaintenanceFragment) {
                fragment.destroyWithoutFinish()
            } else if (fragment is SanctionFragment) {
                fragment.destroyWithoutFinish(applicationContext)
            }
            val canceledResult = Result.canceledResult
            when (uiType) {
                // Reports the fragment's static verification state instead of a canceled result.
                UI_TYPE_VERIFY_IDENTIFICATION ->
                    AuthUI.verifyIdentificationCallback(
                        VerifyIdentificationFragment.isIdentityVerified,
                        VerifyIdentificationFragment.state
                    )
                // Sends its own cancel result with code 10 and all_close set to "true" rather than
                // Result.canceledResult.
                UI_TYPE_MANAGE_ACCOUNT ->
                    AuthUI.manageAccountCallback(
                        Result("com.fenvozo.cancel", 10, "Canceled", mapOf("all_close" to "true"))
                    )
                UI_TYPE_WITHDRAW -> {
                    // A WithdrawCompletedFragment on top means withdrawal finished, so success
                    // tagged with AuthUI.Withdrawal is sent; otherwise cancel.
                    val result = if (fragment is WithdrawCompletedFragment) {
                        Result.successResult.copy(userInfo = AuthUI.Withdrawal)
                    } else {
                        canceledResult
                    }
                    AuthUI.withDrawCallback(result)
                }
                // Register, email login and email verify all report a cancel through the same
                // EmailUI listener with an empty map.
                UI_TYPE_REGISTER -> EmailUI.callbackListener().invoke(canceledResult, emptyMap<String, String>())
                UI_TYPE_TERMS_OF_SERVICE -> TermsOfServiceUI.callbackFun.invoke(canceledResult, emptyList())
                UI_TYPE_LINK -> AuthUI.linkCallback(canceledResult, null)
                UI_TYPE_ALERT -> {
                    // A SanctionFragment on top turns the alert outcome into success tagged with
                    // AuthUI.Sanctioned; any other fragment gives cancel.
                    val result = if (fragment is SanctionFragment) {
                        Result.successResult.copy(userInfo = AuthUI.Sanctioned)
                    } else {
                        canceledResult
                    }
                    OperationUI.callbackFun.invoke(result)
                }
                UI_TYPE_CAPTCHA -> CaptchaUI.callbackListener(canceledResult, null)
                // Reports the fragment's static completion flag, which may be true even though the
                // activity did not finish itself.
                UI_TYPE_SWITCH_ACCOUNT ->
                    AuthUI.switchAccountCallback(SwitchAccountFragment.isSwitchAccountCompleted)
                UI_TYPE_EMAIL_LOGIN -> EmailUI.callbackListener().invoke(canceledResult, emptyMap<String, String>())
                UI_TYPE_MANAGE_DEVICES -> AuthUI.manageDevicesCallback(canceledResult)
                UI_TYPE_EMAIL_VERIFY -> {
                    EmailUI.callbackListener().invoke(canceledResult, emptyMap<String, String>())
                }
                else -> {
                    // Covers uiLogin, an absent type and any unknown type, matching the login
                    // screen chosen in onCreate.
                    AuthUI.loginCallback(canceledResult, null)
                }
            }
        }
        // Cleared before invoking, so it runs at most once even if the callback leads back into
        // this activity.
        callback?.let {
            callback = null
            it()
        }
    }
}
