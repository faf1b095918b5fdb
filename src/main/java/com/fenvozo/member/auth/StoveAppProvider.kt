/*
 * Runs a login through an external app. login reuses a stored map if there is one. Otherwise
 * onStartLogin checks that the app can be launched, creates a random code verifier and its SHA-256
 * challenge, and starts AuthActivity with the challenge. The result intent is later handled by
 * stoveAppResult, which turns return_code into a Result and, on success, pairs the returned auth
 * code with the stored verifier.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.annotation.Keep
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

/**
 * STOVE App Login
 */
open class StoveAppProvider @Keep constructor() : Provider {
  @get:Keep
  override val providerCode: String
    get() = "SA"

  @get:Keep
  override val providerType: Int
    get() = 100

  @Keep
  final override var map: Map<String, String> = emptyMap()

  @Keep
  override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
    // A non-empty map short-circuits the flow and is returned as a success without launching
    // anything.
    if (map.isNotEmpty()) {
      listener.invoke(Result.successResult, map)
    } else {
      onStartLogin(activity, listener)
    }
  }

  companion object {
    @Keep
    const val StoveAppLoginRequestCode: Int = 8001
    @JvmField
    var loginListener: ((Result, Map<String, String>) -> Unit)? = null
    /**
     * Held in the companion, this value outlives the provider instance until the result arrives.
     * Each new onStartLogin overwrites it, so a result is paired with the most recent verifier.
     */
    private var codeVerifier = ""
    @JvmField
    var pendingCallback: ((Result, Map<String, String>) -> Unit)? = null

    fun stoveAppResult(context: Context, data: Intent?) {
      stoveAppResultInternal(context, data, AuthResultHandler2.INSTANCE as (Result, Map<String, String>) -> Unit)
    }

    private fun stoveAppResultInternal(
      context: Context,
      data: Intent?,
      listener: (Result, Map<String, String>) -> Unit,
    ) {
      // A null intent and a missing extra both read as -1 and end as a cancel.
      val code = data?.getIntExtra("return_code", -1) ?: -1
      if (code != -1) {
        when (code) {
          0 -> {
            listener.invoke(
              Result.successResult,
              buildMap {
                this["authorization_code"] = data?.getStringExtra("authcode").orEmpty()
                this["code_verifier"] = codeVerifier
              },
            )
            return
          }

          // 1001 leaves the when without returning and falls through to the canceled result below.
          1001 -> {}// cancel
          else -> {
            val message = data?.getStringExtra("return_message") ?: ""
            // Any other code, e.g. 5, is reported as an error carrying that code and the intent's
            // return_message, or "" if the message is absent.
            listener.invoke(Result("com.fenvozo.server", code, message), emptyMap())
            return
          }
        }
      }

      listener.invoke(Result.canceledResult, emptyMap())
    }

    @Keep
    @JvmStatic
    fun isInstalled(context: Context): Boolean {
      return Utils.canStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse("mstove://slogin?authorization=")))
    }
  }

  private fun onStartLogin(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
    loginListener = listener
    pendingCallback = { _: Result, resultMap: Map<String, String> ->
      map = resultMap
    }
    val callback = { result: Result, _: Map<String, String?> ->
      listener.invoke(result, emptyMap())
    }
    val context = activity.applicationContext
    // If the app cannot be started, the caller gets a canceled result with an empty map.
    if (!isInstalled(context)) {
      callback(Result.canceledResult, emptyMap())
      return
    }

    val random = ByteArray(32)
    val secureRandom = SecureRandom()
    secureRandom.nextBytes(random)
    // 32 random bytes encode to a 43-character URL-safe string with no padding or line breaks.
    val code_verifier = Base64.encodeToString(random, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    codeVerifier = code_verifier

    val code_challenge: String
    try {
      val digest = MessageDigest.getInstance("SHA-256")
      val bytes = codeVerifier.toByteArray(StandardCharsets.US_ASCII)
      digest.update(bytes, 0, bytes.size)
      val digestValue = digest.digest()
      // The 32-byte SHA-256 digest also encodes to 43 characters. Only this challenge goes into
      // the intent, and the verifier stays local until the result arrives.
      code_challenge = Base64.encodeToString(digestValue, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    } catch (e: NoSuchAlgorithmException) {
      throw RuntimeException("SHA-256 not supported", e)
    }

    val intent = Intent(context, AuthActivity::class.java)
    intent.putExtra("tempcode", code_challenge)
    activity.startActivity(intent)
  }
}
