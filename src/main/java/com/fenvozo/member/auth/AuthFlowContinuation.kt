/*
 * Continues an account link once a token request has finished. caseIndex 0 runs the branch that
 * clears SignInCaptchaKey, and any other value runs the branch that clears SignUpCaptchaKey. On
 * success, each branch calls User.requestLinkAccount with the token, or an empty string when token
 * is null, and a SignTypeCallback. On failure, it reports to callback with a userinfo_reason tag
 * and null. Only the SignUp branch, on server error 10124, restarts through
 * Auth.requestProviderLogin with a new instance set to caseIndex 0. That makes a sign-up attempt
 * fall through to the sign-in branch.
 */
package com.fenvozo.member.auth

import android.content.Context

import com.fenvozo.base.result.Result

import kotlin.jvm.internal.Lambda


class AuthFlowContinuation(
  @JvmField val providerType: Int,
  @JvmField val context: Context,
  @JvmField val provider: Provider,
  @JvmField val callback: AccountLinkHandler,
  @JvmField val user: User,
  @JvmField val userId: String?,
  @JvmField val extras: Map<String, String>,
  @JvmField val caseIndex: Int,
) : Lambda<Unit>(2), Function2<Result, AccessToken?, Unit> {
  override fun invoke(result: Result, token: AccessToken?) {
    when (caseIndex) {
      0 -> {
        // The key is dropped by assigning a mutable copy to provider.map, so the old map object is
        // not modified. When the key is absent, map is left untouched.
        if (provider.map["SignInCaptchaKey"] != null) {
          provider.map = provider.map.toMutableMap().apply {
            remove("SignInCaptchaKey")
          }
        }

        result.run {
          if (isSuccessful) {
            user.run {
              User.requestLinkAccount(
                user,
                context,
                "v5",
                providerType,
                extras,
                token?.token ?: "",
                SignTypeCallback(
                  callback,
                  userId,
                  3
                ) as (Result) -> Unit
              )
            }
          } else {
            // The original Result is kept but its userInfo is replaced with userinfo_reason
            // signin, so the callback can tell which branch failed.
            callback(copy(userInfo = mapOf("userinfo_reason" to "signin")), userId, null)
          }
        }
      }
      else -> {
        if (provider.map["SignUpCaptchaKey"] != null) {
          provider.map = provider.map.toMutableMap().apply {
            remove("SignUpCaptchaKey")
          }
        }

        result.run {
          if (isSuccessful) {
            user.run {
              User.requestLinkAccount(
                user,
                context,
                "v4",
                providerType,
                extras,
                token?.token ?: "",
                SignTypeCallback(
                  callback,
                  userId,
                  2
                ) as (Result) -> Unit
              )
            }
          } else if (isServerError && errorCode == 10124) {
            // 이 오류 코드면 프로바이더 로그인 후 로그인 흐름으로 다시 연동합니다.
            Auth
              .requestProviderLogin(
                context,
                provider,
                extras,
                true,
                AuthFlowContinuation(
                  providerType,
                  context,
                  provider,
                  callback,
                  user,
                  userId,
                  extras,
                  0
                ) as (Map<String, Any>?, Any?) -> Unit
              )
          } else {
            callback(copy(userInfo = mapOf("userinfo_reason" to "signup")), userId, null)
          }
        }
      }
    }
  }
}
