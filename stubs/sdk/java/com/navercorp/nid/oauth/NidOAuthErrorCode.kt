// Stand-in for the Naver login SDK (com.navercorp.nid:oauth), which is not served here: the SDK's error codes.
package com.navercorp.nid.oauth

enum class NidOAuthErrorCode(val code: String, val description: String) {
    NONE("none", "none"),
    CLIENT_ERROR_NO_CLIENTID("no_clientid", "client id is not set"),
    CLIENT_ERROR_NO_CLIENTSECRET("no_clientsecret", "client secret is not set"),
    CLIENT_ERROR_NO_CLIENTNAME("no_clientname", "client name is not set"),
    CLIENT_USER_CANCEL("user_cancel", "the user canceled the login"),
}
