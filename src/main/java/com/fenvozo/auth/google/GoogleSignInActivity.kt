/*
 * Runs one native Google Sign-In attempt and reports its outcome to GoogleProvider.loginResult.
 * onCreate reads the web client ID from manifest meta-data, checks Play services, signs out and
 * opens the account picker. onActivityResult passes the returned task to handleSignInResult, which
 * turns an account or an ApiException into a Result. Every outcome path stores a closure in
 * resultCallback and calls finish(). onDestroy runs the stored closure, so the report reaches
 * GoogleProvider only once the activity is torn down. The isFinished flag, set in finish, lets
 * onDestroy tell a deliberate close from a system destroy.
 */
package com.fenvozo.auth.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.Keep
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.Task
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result

/**
 * Google Sign-In 클라이언트로 로그인하는 Activity.
 */
internal class GoogleSignInActivity : Activity() {
    private val tag = "GoogleSignInActivity"
    /**
     * Set only by the finish override and read in onDestroy to decide whether an unfinished
     * destroy must be reported as a cancel.
     */
    private var isFinished = false
    /**
     * Pending report for GoogleProvider. Each assignment replaces the previous one. onDestroy runs
     * it and clears it, so it fires at most once per instance.
     */
    private var resultCallback: (() -> Unit)? = null

    companion object {
        private const val KEY_WEB_CLIENT_ID = "com.fenvozo.auth.google.web_client_id"
        /**
         * onActivityResult compares against this code to recognise the picker's answer.
         */
        private const val SIGN_IN_REQUEST_CODE = 3030

        private fun launchSignInIntent(
            googleSignInClient: GoogleSignInClient,
            activity: GoogleSignInActivity,
            task: Task<Void>
        ) {
            val signInIntent = googleSignInClient.signInIntent
            activity.startActivityForResult(signInIntent, SIGN_IN_REQUEST_CODE)
        }
    }

    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val applicationContext = applicationContext
        // metaData is null when the app declares no meta-data, and getString is null when the key
        // is absent, so either case leaves clientId null.
        val clientId = applicationContext.packageManager.getApplicationInfo(
            applicationContext.packageName,
            PackageManager.GET_META_DATA
        ).metaData?.getString(KEY_WEB_CLIENT_ID)
        // A missing or empty ID ends the attempt at once with the config error, before Play
        // services is checked.
        if (clientId.isNullOrEmpty()) {
            val result = GoogleProvider.googleConfigErrorResult
            Logger.traceWithDefaults(
                LogLevel.ERROR,
                "$tag.onCreate",
                data = mapOf("result" to result.toJSONObject())
            )
            // Queued rather than called, so this report is also delivered from onDestroy like
            // every other outcome.
            resultCallback = { GoogleProvider.loginResult(result, emptyMap()) }
            finish()
            return
        }

        GoogleApiAvailability.getInstance().let { googleAvailability ->
            val errorCode = googleAvailability.isGooglePlayServicesAvailable(applicationContext)
            // Only SUCCESS goes on to sign-in; any other availability code takes the else branch.
            if (errorCode == ConnectionResult.SUCCESS) {
                // Requesting an ID token for clientId makes the returned account carry the idToken
                // that handleSignInAccount reads, along with the email.
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(clientId)
                    .requestEmail()
                    .requestId()
                    .build()

                val googleSignInClient = GoogleSignIn.getClient(this, gso)
                // Signing out first clears the cached account so the picker is shown each time.
                // The launch runs on completion whether signOut succeeded or failed.
                // A recreated activity keeps waiting for the picker already shown.
                if (savedInstanceState == null) {
                    googleSignInClient.signOut().addOnCompleteListener { task ->
                        launchSignInIntent(googleSignInClient, this, task)
                    }
                }
            } else {
                // Shows a system notification for the error, separate from the result reported
                // through resultCallback.
                googleAvailability.showErrorNotification(application, errorCode)

                // 구글 플레이 서비스를 사용할 수 없는 경우
                resultCallback = {
                    val description = googleAvailability.getErrorString(errorCode)
                    val displayMessage = when (errorCode) {
                        // Maps the availability code to a localized message. Any code not listed
                        // here falls back to the same text as SERVICE_DISABLED.
                        ConnectionResult.SERVICE_MISSING,
                        ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> getString(
                            R.string.stove_auth_google_play_service_missing_or_version_update_required
                        )
                        ConnectionResult.SERVICE_DISABLED -> getString(
                            R.string.stove_auth_google_play_service_disabled
                        )
                        ConnectionResult.SERVICE_INVALID -> getString(
                            R.string.stove_auth_google_play_service_invalid
                        )
                        ConnectionResult.SERVICE_UPDATING -> getString(
                            R.string.stove_auth_google_play_service_updating
                        )
                        else -> getString(
                            R.string.stove_auth_google_play_service_disabled
                        )
                    }

                    val googleError = GoogleProvider.getGoogleServerErrorResult(
                        errorCode,
                        description,
                        displayMessage
                    )
                    GoogleProvider.loginResult(
                        googleError,
                        emptyMap()
                    )
                }
                finish()
            }
        }
    }

    @Keep
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results for any other request code are ignored and leave the activity open.
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            task.handleSignInResult()
        }
    }

    @Keep
    override fun attachBaseContext(newBase: Context) {
        // Resources come from the Localization context, so the getString messages follow its
        // locale rather than the system default.
        super.attachBaseContext(
            Localization.createConfigurationContext(newBase)
        )
    }

    override fun finish() {
        super.finish()
        // The flag is set here and onDestroy comes later, so onDestroy sees true for every path
        // that called finish.
        isFinished = true
    }

    override fun onResume() {
        super.onResume()
        Logger.traceWithDefaults(LogLevel.INFO, tag, listOf(LogTag.VIEW))
    }

    override fun onDestroy() {
        super.onDestroy()

        // A destroy that did not go through finish(), such as the system recreating the activity,
        // reports cancel and replaces any queued outcome. A configuration change is skipped, since
        // the recreated activity receives the picker result.
        if (!isFinished && !isChangingConfigurations) {
            resultCallback = { GoogleProvider.loginResult(Result.canceledResult, emptyMap()) }
        }

        // Clearing the field before invoking means the closure cannot run a second time, even if
        // the invocation triggers further lifecycle calls.
        resultCallback?.let {
            resultCallback = null
            it.invoke()
        }
    }

    private fun handleSignInAccount(account: GoogleSignInAccount?) {
        val userData = mutableMapOf<String, String>()
        // Each key is added only when its value is present, so a missing email or token leaves
        // that key out of the map passed with the success result.
        account?.let {
            it.email?.let { email ->
                userData["user_id"] = email
                userData["password"] = email
            }
            it.idToken?.let { token ->
                userData["token"] = token
            }
        }
        resultCallback = {
            GoogleProvider.loginResult(Result.successResult, userData)
        }
        finish()
    }

    private fun Task<GoogleSignInAccount>.handleSignInResult() {
        try {
            // getResult rethrows the task's failure as ApiException, which the catch below
            // handles; other exception types are not caught here.
            val account: GoogleSignInAccount? = getResult(ApiException::class.java)
            handleSignInAccount(account)
        } catch (e: ApiException) {
            Logger.traceWithDefaults(LogLevel.ERROR, "$tag.handleSignInResult", exception = e)

            val errorCode = e.statusCode
            val displayMessage = getString(
                R.string.stove_auth_google_play_service_disabled
            )

            // Both cancel codes report canceledResult. Any other status becomes a server error
            // that carries the status code and the generic message above.
            if (errorCode == CommonStatusCodes.CANCELED
                || errorCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {

                val result = Result.canceledResult
                resultCallback = {
                    GoogleProvider.loginResult(result, emptyMap())
                }
            } else {
                val googleError = GoogleProvider.getGoogleServerErrorResult(
                    errorCode,
                    message = displayMessage
                )
                resultCallback = {
                    GoogleProvider.loginResult(googleError, emptyMap())
                }
            }

            finish()
        }
    }
}
