/*
 * Turns the Naver SDK's OAuth outcome into either a profile fetch or a direct listener call. On
 * success, ProfileFetcher runs on the default thread with the provider, the access token and the
 * listener; the token is an empty string when the SDK returns none. On failure or error, the SDK's
 * last error code decides between a canceled result and a server-error result that carries the
 * code and the description.
 */
package com.fenvozo.auth.naver

import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthErrorCode
import com.navercorp.nid.oauth.OAuthLoginCallback
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

class NaverOAuthLoginCallback(
    private val provider: NaverProvider,
    private val listener: (result: Result, map: Map<String, String>) -> Unit,
) : OAuthLoginCallback {
    override fun onSuccess() {
        val token = NaverIdLoginSDK.getAccessToken() ?: ""
        ThreadHelper.runOnDefaultThread(
            ProfileFetcher(
                provider,
                token,
                listener,
            ) as () -> Unit
        )
    }

    override fun onFailure(httpStatus: Int, message: String) {
        val strError = NaverIdLoginSDK.getLastErrorCode().code
        val cancel = strError == NidOAuthErrorCode.CLIENT_USER_CANCEL.code
        if (cancel) {
            listener(Result.canceledResult, mapOf())
        } else {
            val strDesc = NaverIdLoginSDK.getLastErrorDescription() ?: ""
            listener(NaverProvider.makeServerErrorResult(strError, strDesc), mapOf())
        }
    }

    override fun onError(errorCode: Int, message: String) {
        // Errors take the same path as failures. Both arguments are effectively ignored, because
        // onFailure reads the SDK's last error code and description instead.
        onFailure(errorCode, message)
    }
}
