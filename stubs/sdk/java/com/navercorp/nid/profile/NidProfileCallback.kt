// Stand-in for the Naver login SDK (com.navercorp.nid:oauth), which is not served here: the answer of a profile call.
package com.navercorp.nid.profile

interface NidProfileCallback<T> {
    fun onSuccess(result: T)
    fun onFailure(httpStatus: Int, message: String)
    fun onError(errorCode: Int, message: String)
}
