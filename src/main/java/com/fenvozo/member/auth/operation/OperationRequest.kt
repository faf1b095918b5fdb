package com.fenvozo.member.auth.operation

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog
import com.fenvozo.member.auth.Auth
import com.fenvozo.member.auth.MemberGateway
import org.json.JSONException
import org.json.JSONObject

/**
 * The member side of Operation.fetch, as the GUID side does it: a refresh login with the member's
 * refresh token (regist_flag "1"); only its result reaches the handler.
 */
@Suppress("UNCHECKED_CAST")
internal fun fetchOperation(context: Context, handler: Any) {
    val body = JSONObject().apply {
        putIgnoreException("refresh_token", Auth.getAccessToken()?.refreshToken)
        putIgnoreException("client_id", Constants.get("market_game_id", ""))
        putIgnoreException("service_id", Constants.get("service_id", ""))
        putIgnoreException("device_info", CommonLog.makeDeviceInfo().apply { remove("carrier"); remove("runningPlatformType") })
        putIgnoreException("regist_flag", "1")
        try {
            putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
        } catch (_: JSONException) {
        }
    }
    MemberGateway.refreshToken(context, Constants.get("auth_sign_url", "https://s-api.service.example"), body, Localization.getLanguageString(context)) { result, _ ->
        (handler as (Result) -> Unit)(result)
    }
}
