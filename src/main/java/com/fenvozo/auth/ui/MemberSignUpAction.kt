/*
 * Builds a member sign-up request and sends it through MegaGateway.member when invoked. The JSON
 * body carries credentials, app and service ids, optional fields from the caller's headers map,
 * both terms lists, localization data and device info. HTTP headers start from
 * MegaGateway.makeHeaders and are extended from the same map, and the reply goes to
 * LoginResultHandler.
 */
package com.fenvozo.auth.ui

import android.content.Context

import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.util.Utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class MemberSignUpAction(
  private val context: Context,
  private val memberId: String,
  private val password: String,
  private val headers: Map<String, Any?>?,
  private val terms: List<TermsOfServiceData>,
  private val callback: EmailRegisterHandler
) : () -> Unit {
  override fun invoke() {
    val url = Constants.get("auth_sign_url", "https://sign-api.example")
    // Missing market_game_id or service_id constants are sent as empty strings.
    val marketGameId = Constants.get("market_game_id", "")
    val lang = Localization.getLanguageString(context)
    val headersMap: MutableMap<String, String> =
      MegaGateway.makeHeaders(context, language = lang).toMutableMap()
    val body = JSONObject().apply {
      putIgnoreException("game_version", Utils.getAppVersion(context))
      putIgnoreException("join_type", 1)
      putIgnoreException("market_game_id", marketGameId)
      putIgnoreException(
        "service_id", Constants.get("service_id", "")
      )
      putIgnoreException("member_id", memberId)
      putIgnoreException("password", password)
      // Each optional field is copied only when present with the expected type, and a caller
      // "header" map mutates headersMap here, before it is snapshotted for the request.
      headers?.let { h ->
        (h["header"] as? Map<String, String>)?.let { headersMap.putAll(it) }
        (h["regist_flag"] as? String)?.let { putIgnoreException("regist_flag", it) }
        (h["birth"] as? String)?.let { putIgnoreException("birth", it) }
        (h["email_verify_token"] as? String)?.let {
          putIgnoreException(
            "email_verify_token", it
          )
        }
      }
      // terms_agree always has two elements: the makeStoveTermsOfServiceList result first, then
      // the game terms list.
      val termsArray = JSONArray().apply {
        put(Email.makeStoveTermsOfServiceList(terms))
        put(Email.makeGameTermsOfServiceList(terms))
      }
      putIgnoreException("terms_agree", termsArray)

      // If the gds constant is not valid JSON, the exception is swallowed and gds_info is left out
      // of the body.
      try {
        val dgsObject =
          JSONObject(Constants.get("gds", "{}")).apply {
            putIgnoreException("lang", lang)
            // A String nation from the caller replaces the stored nation and marks it non-default.
            headers?.let { headerMap ->
              if (headerMap["nation"] is String) {
                (headerMap["nation"] as String)?.let {
                  put(
                    "is_default", false
                  )
                  put("nation", it)
                }
              }
            }
          }
        putIgnoreException("gds_info", dgsObject)
      } catch (ignore: JSONException) {
      }
      putIgnoreException("device_info", Email.getDeviceInfoWithoutCarrier())
    }
    MegaGateway.member(
      url, headersMap.toMap(), body,
      LoginResultHandler(memberId, password, callback)
    )
  }
}
