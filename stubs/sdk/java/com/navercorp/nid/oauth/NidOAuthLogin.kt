// Stand-in for the Naver login SDK (com.navercorp.nid:oauth), which is not served here. The profile API needs a session
// from the Naver login service, which cannot be reached from here: without an access token the call fails with 401.
package com.navercorp.nid.oauth

import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfileResponse

class NidOAuthLogin {
    fun callProfileApi(callback: NidProfileCallback<NidProfileResponse>) {
        if (NaverIdLoginSDK.getAccessToken() == null) callback.onFailure(401, "no access token")
        else callback.onError(-1, NidOAuthErrorCode.CLIENT_ERROR_CONNECTION_ERROR.description)
    }
}
