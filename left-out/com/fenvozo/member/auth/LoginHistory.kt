package com.fenvozo.member.auth

import android.content.Context

import androidx.annotation.Keep

import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

import app.dispatch.AuthResultCallback
import app.dispatch.CallbackLambda


import org.json.JSONException
import org.json.JSONObject

@Keep
data class LoginHistory(
  val providerType: Int,
  val refreshToken: String? = null,
  val email: String? = null,
  val memberNumber: Long? = null
) {
  companion object {
    private const val ProviderTypeKey = "providerType"
    private const val RefreshTokenKey = "refreshToken"
    private const val EmailKey = "email"
    private const val MemberNumberKey = "memberNumber"

    @Keep
    fun from(jsonString: String): LoginHistory? {
      return try {
        val json = JSONObject(jsonString)
        val providerType = json.getInt(ProviderTypeKey)
        val refreshToken = if (json.has(RefreshTokenKey)) json.getString(RefreshTokenKey) else null
        val email = if (json.has(EmailKey)) json.getString(EmailKey) else null
        val memberNumber = if (json.has(MemberNumberKey)) json.getLong(MemberNumberKey) else null

        LoginHistory(providerType, refreshToken, email, memberNumber)
      } catch (e: JSONException) {
        null
      }
    }
  }

  @JvmField
  val tag: String = "MemberLoginHistory"

  override fun equals(other: Any?): Boolean {
    return when {
      this === other -> true
      other == null || javaClass != other.javaClass -> false
      else -> {
        val that = other as LoginHistory
        when {
          providerType != that.providerType -> false
          memberNumber != that.memberNumber -> false
          else -> true
        }
      }
    }
  }

  override fun hashCode(): Int {
    var result = providerType
    result = 31 * result + (memberNumber?.hashCode() ?: 0)
    return result
  }

  private fun loginInternal(context: Context, listener: (result: Result, accessToken: AccessToken?) -> Unit) {
    if (refreshToken != null) {
      AccessToken().let { accessToken ->
        accessToken.token = ""
        accessToken.user = User()
        accessToken.recallToken = ""
        accessToken.refreshToken = ""
        accessToken.refreshToken = refreshToken

        accessToken.refresh(context, CallbackLambda(context, accessToken, listener, 3))
      }
    } else {
      listener(Auth.instance.unauthorizedErrorResult, null)
    }
  }

  fun addLogEvent(context: Context, result: Result) {
    val data = JSONObject().also {
      it.putIgnoreException("result", result.toJSONObject())
    }
    Log.add(context, LogEvent("LoginHistory.login", data = data), null)
  }

  /**
   * 히스토리로 로그인을 시도합니다.
   *
   * @param context 실행 컨테스트
   * @param listener 로그인 콜백 함수
   */
  fun login(context: Context, listener: (result: Result, accessToken: AccessToken?) -> Unit) {
    Logger.traceWithDefaults(
      LogLevel.INFO,
      "$tag.login",
      listOf(LogTag.CALL),
      mapOf("context" to context)
    )

    loginInternal(context, AuthResultCallback(this, context, listener, 5))
  }

  @Keep
  fun toJSONObject(): JSONObject = JSONObject().also {
    it.putIgnoreException(ProviderTypeKey, providerType)
    it.putIgnoreException(RefreshTokenKey, refreshToken)
    it.putIgnoreException(EmailKey, email)
    it.putIgnoreException(MemberNumberKey, memberNumber)
  }
}
