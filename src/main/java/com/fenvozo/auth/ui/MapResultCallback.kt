package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

// After a sanctioned sign-in (LoginResponseHandler, 43104) the sanction details are fetched; this
// hands the failed result on with those details as the map.
class MapResultCallback(
    private val callback: (Result, Map<String, String>?) -> Unit,
    private val result: Result,
) : (Map<String, String>) -> Unit {
    override fun invoke(map: Map<String, String>) = callback(result, map)
}
