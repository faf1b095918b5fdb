// Stand-in for the Naver login SDK (com.navercorp.nid:oauth), which is not served here. The profile API answers the
// profile of the session's account (NaverIdLoginSDK); without a live access token the call fails with 401.
package com.navercorp.nid.oauth

import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfile
import com.navercorp.nid.profile.data.NidProfileResponse

class NidOAuthLogin {
    fun callProfileApi(callback: NidProfileCallback<NidProfileResponse>) {
        val account = NaverIdLoginSDK.getAccessToken()?.let { NaverIdLoginSDK.sessions[it] }
        if (account == null) callback.onFailure(401, "no access token")
        else callback.onSuccess(NidProfileResponse("00", "success", NidProfile(account)))
    }
}
