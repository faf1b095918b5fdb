// Stand-in for the Naver login SDK (com.navercorp.nid:oauth), which is not served here: a profile call's reply.
package com.navercorp.nid.profile.data

data class NidProfile(val id: String?, val email: String? = null, val name: String? = null)

data class NidProfileResponse(val resultCode: String?, val message: String?, val profile: NidProfile?)
