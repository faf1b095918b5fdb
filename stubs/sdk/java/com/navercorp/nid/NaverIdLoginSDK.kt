// Stand-in for the Naver login SDK (com.navercorp.nid:oauth), which is not served here. It keeps the client settings and
// the session. The Naver login page can't be shown here: the host playing the player names the Naver account that
// signs in on it (standInAccount; none: the player closes the page). authenticate checks the settings, then opens a
// session with a new access token for that account, or ends in CLIENT_USER_CANCEL.
package com.navercorp.nid

import android.content.Context
import com.navercorp.nid.oauth.NidOAuthErrorCode
import com.navercorp.nid.oauth.OAuthLoginCallback
import java.util.UUID

object NaverIdLoginSDK {
    private var clientId = ""
    private var clientSecret = ""
    private var clientName = ""
    private var accessToken: String? = null
    private var lastErrorCode = NidOAuthErrorCode.NONE

    /** The Naver account the player signs in with on Naver's login page; null when the player closes the page. */
    @JvmStatic
    var standInAccount: String? = null

    /** The account of each access token issued, as the Naver service keeps it for the profile API. */
    internal val sessions = mutableMapOf<String, String>()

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
        val account = standInAccount
        lastErrorCode = when {
            clientId.isEmpty() -> NidOAuthErrorCode.CLIENT_ERROR_NO_CLIENTID
            clientSecret.isEmpty() -> NidOAuthErrorCode.CLIENT_ERROR_NO_CLIENTSECRET
            clientName.isEmpty() -> NidOAuthErrorCode.CLIENT_ERROR_NO_CLIENTNAME
            account.isNullOrEmpty() -> NidOAuthErrorCode.CLIENT_USER_CANCEL
            else -> NidOAuthErrorCode.NONE
        }
        if (lastErrorCode != NidOAuthErrorCode.NONE) return callback.onFailure(-1, lastErrorCode.description)
        val token = "naver-at-" + UUID.randomUUID()
        sessions[token] = account!!
        accessToken = token
        callback.onSuccess()
    }

    @JvmStatic
    fun getAccessToken(): String? = accessToken

    @JvmStatic
    fun getLastErrorCode(): NidOAuthErrorCode = lastErrorCode

    @JvmStatic
    fun getLastErrorDescription(): String? = lastErrorCode.description
}
