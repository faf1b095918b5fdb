/*
 * Stores the credentials from the Naver profile response on the provider, then reports the
 * outcome. The profile id fills both user_id and password next to the token, and becomes an empty
 * string when the profile or id is missing. SuccessResultReporter is then posted to the UI thread.
 * Failures and errors post SdkErrorReporter instead and leave the provider's map untouched.
 */
package com.fenvozo.auth.naver

import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfileResponse
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

class NaverProfileCallback(
    private val provider: NaverProvider,
    private val token: String,
    private val listener: (result: Result, map: Map<String, String>) -> Unit,
) : NidProfileCallback<NidProfileResponse> {
    override fun onSuccess(result: NidProfileResponse) {
        val id = result.profile?.id ?: ""
        provider.map = mapOf(
            "user_id" to id,
            "password" to id,
            "token" to token,
        )
        ThreadHelper.runOnUiThread(SuccessResultReporter(provider, listener) as () -> Unit)
    }

    override fun onFailure(httpStatus: Int, message: String) {
        ThreadHelper.runOnUiThread(SdkErrorReporter(listener) as () -> Unit)
    }

    override fun onError(errorCode: Int, message: String) {
        onFailure(errorCode, message)
    }
}
