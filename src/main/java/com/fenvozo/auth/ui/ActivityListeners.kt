package com.fenvozo.auth.ui

import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.base.result.Result

// Listeners AuthUIActivity gives its screens (lambdas the code names as classes): each finishes the
// activity and hands the screen's result to the matching AuthUI callback, as the Java ones do.
class NewLoginListener(private val activity: AuthUIActivity) : (Result, AccessToken?, Map<String, Any>) -> Unit {
    override fun invoke(result: Result, accessToken: AccessToken?, extras: Map<String, Any>) =
        activity.setCallbackAndFinish { AuthUI.loginCallback(result, Auth.getAccessToken()) }
}

class VtcoLoginListener(private val activity: AuthUIActivity) : (Result, AccessToken?, Map<String, Any?>) -> Unit {
    override fun invoke(result: Result, accessToken: AccessToken?, extras: Map<String, Any?>) =
        activity.setCallbackAndFinish { AuthUI.loginCallback(result, Auth.getAccessToken()) }
}

class VerifyIdentificationListener(private val activity: AuthUIActivity) : (Result, String?) -> Unit {
    override fun invoke(result: Result, state: String?) =
        activity.setCallbackAndFinish { AuthUI.verifyIdentificationCallback(result.isSuccessful, state) }
}
