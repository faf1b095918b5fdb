/*
 * Logs in through an external app by starting AuthActivity with a hashed challenge. The answer
 * arrives later through the static stoveAppResult, so login keeps the listener, a setter for this
 * provider's map and the verifier in companion fields. stoveAppResult saves the returned map into
 * the provider and calls the listener once.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.annotation.Keep
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

open class StoveAppProvider @Keep constructor() : Provider {
    @Keep
    override var map: Map<String, String> = emptyMap()

    @get:Keep
    override val providerCode: String
        get() = "SA"

    @get:Keep
    override val providerType: Int
        get() = 100

    @Keep
    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // A map saved by an earlier stoveAppResult is handed back here. Failures save an empty
        // map, so only an earlier success skips a new login.
        if (map.isNotEmpty()) {
            listener(Result.successResult, map)
            return
        }

        pendingListener = listener
        pendingMapUpdater = { this.map = it }
        val callback: (Result, Map<String, String>) -> Unit = { result, resultMap -> listener(result, resultMap) }
        val applicationContext = activity.applicationContext
        // If no app handles the login scheme, the login ends as canceled with an empty map.
        if (!isInstalled(applicationContext)) {
            callback(Result.canceledResult, emptyMap())
            return
        }

        // code verifier challenge pkce
        val verifierBytes = ByteArray(32)
        // The verifier is 32 random bytes encoded in Base64. The challenge is the SHA-256 of the
        // verifier's ASCII bytes, encoded the same way.
        SecureRandom().nextBytes(verifierBytes)
        val verifier = Base64.encodeToString(verifierBytes, 11)
        // The verifier is kept here so it can be returned with the authorization code once the app
        // answers.
        codeVerifier = verifier

        val codeChallenge = try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            val hash = messageDigest.digest(verifier.toByteArray(Charsets.US_ASCII))
            Base64.encodeToString(hash, 11)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("SHA-256 not supported", e)
        }

        val intent = Intent(applicationContext, AuthActivity::class.java)
        intent.putExtra("tempcode", codeChallenge)
        activity.startActivity(intent)
    }

    @Keep
    companion object {
        @Keep
        const val StoveAppLoginRequestCode: Int = 8001

        const val StoveAppScheme: String = "mstove://slogin?authorization="

        @JvmField
        var pendingListener: ((Result, Map<String, String>) -> Unit)? = null

        @JvmField
        var pendingMapUpdater: ((Map<String, String>) -> Unit)? = null

        @JvmField
        var codeVerifier = ""

        internal fun stoveAppResult(context: Context, data: Intent?) {
            stoveAppResultInternal(context, data) { result, map ->
                // The provider keeps the code and verifier, so a register after this login sends them again.
                pendingMapUpdater?.invoke(map)
                // The listener is cleared before it runs, so a second result for the same login
                // reaches no one.
                pendingListener?.let {
                    pendingListener = null
                    it.invoke(result, map)
                }
            }
        }

        private fun stoveAppResultInternal(
            context: Context,
            data: Intent?,
            listener: (Result, Map<String, String>) -> Unit
        ) {
            // A missing intent or a missing return_code both give -1, which is reported as
            // canceled, like 1001.
            val errorCode = data?.getIntExtra("return_code", -1) ?: -1
            val stoveConnectMessage = when (errorCode) {
                -1,
                1001 -> {
                    listener(Result.canceledResult, emptyMap())
                    return
                }

                0 -> {
                    val stoveConnectCode = data?.getStringExtra("authcode") ?: ""
                    listener(Result.successResult, mapOf(
                            "authorization_code" to stoveConnectCode,
                            "code_verifier" to codeVerifier
                    ))
                    return
                }

                else -> data?.getStringExtra("return_message") ?: ""
            }
            // Other codes keep the app's number and message. For example, code 7 with message m
            // gives Result("com.fenvozo.server", 7, "m").
            listener(Result("com.fenvozo.server", errorCode, stoveConnectMessage), emptyMap())
        }

        @JvmStatic
        @Keep
        fun isInstalled(context: Context): Boolean {
            // Asks whether some activity can handle a VIEW intent for the scheme URI. login itself
            // starts AuthActivity.
            val url = Uri.parse(StoveAppScheme)
            return Utils.canStartActivity(context, Intent(Intent.ACTION_VIEW, url))
        }
    }
}
