// Stand-in for the Naver login SDK (com.navercorp.nid:oauth), which is not served here: the answer of a login.
package com.navercorp.nid.oauth

interface OAuthLoginCallback {
    fun onSuccess()
    fun onFailure(httpStatus: Int, message: String)
    fun onError(errorCode: Int, message: String)
}
