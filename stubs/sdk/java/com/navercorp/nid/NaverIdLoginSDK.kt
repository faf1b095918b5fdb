// Stand-in for the Naver login SDK (com.navercorp.nid:oauth), which is not served here. It keeps the client settings and
// the session state; the Naver login service itself cannot be reached from here, so authenticate ends in
// CLIENT_ERROR_CONNECTION_ERROR once the settings are complete.
package com.navercorp.nid

import android.content.Context
import com.navercorp.nid.oauth.NidOAuthErrorCode
import com.navercorp.nid.oauth.OAuthLoginCallback

object NaverIdLoginSDK {
    private var clientId = ""
    private var clientSecret = ""
    private var clientName = ""
    private var accessToken: String? = null
    private var lastErrorCode = NidOAuthErrorCode.NONE

    @JvmStatic
    fun initialize(context: Context, clientId: String, clientSecret: String, clientName: String) {
        this.clientId = clientId
        this.clientSecret = clientSecret
        this.clientName = clientName
    }

    @JvmStatic
    fun logout() {
        accessToken = null
    }

    @JvmStatic
    fun authenticate(context: Context, callback: OAuthLoginCallback) {
        lastErrorCode = when {
            clientId.isEmpty() -> NidOAuthErrorCode.CLIENT_ERROR_NO_CLIENTID
            clientSecret.isEmpty() -> NidOAuthErrorCode.CLIENT_ERROR_NO_CLIENTSECRET
            clientName.isEmpty() -> NidOAuthErrorCode.CLIENT_ERROR_NO_CLIENTNAME
            else -> NidOAuthErrorCode.CLIENT_ERROR_CONNECTION_ERROR
        }
        callback.onFailure(-1, lastErrorCode.description)
    }

    @JvmStatic
    fun getAccessToken(): String? = accessToken

    @JvmStatic
    fun getLastErrorCode(): NidOAuthErrorCode = lastErrorCode

    @JvmStatic
    fun getLastErrorDescription(): String? = lastErrorCode.description
}
