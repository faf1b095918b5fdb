/*
 * Completes a sanction lookup by calling the callback with the fail result; non-null sanction
 * entries are merged into userInfo first and override any duplicate keys.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result

internal class SanctionMapCallbackD(
    private val callback: ResultCallback,
    private val result: Result
) : ((Map<*, *>?) -> Unit) {
    override fun invoke(sanction: Map<*, *>?) {
        if (sanction != null) {
            callback.invoke(result.copy(userInfo = result.userInfo.orEmpty() + sanction as Map<String, String>), null)
        } else {
            callback.invoke(result, null)
        }
    }
}
