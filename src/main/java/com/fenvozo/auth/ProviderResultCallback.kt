/*
 * Merges a provider's extra map into the result's userInfo, with the provider's values winning on
 * clashes, and passes the result on without a token. A null map leaves the result unchanged.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class ProviderResultCallback(
    private val callback: ResultCallback,
    private val result: Result
) : (Map<String, String>?) -> Unit {
    override fun invoke(map: Map<String, String>?) {
        if (map != null) {
            callback(result.copy(userInfo = result.userInfo.orEmpty() + map), null)
        } else {
            callback(result, null)
        }
    }
}
