/*
 * Adapts a restriction lookup's map reply to the (Result, Any?) callback. When a map arrives, it
 * replaces the result's userInfo; on null, the original result passes through unchanged.
 */
package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

internal class ResultMapCallback(
    private val callback: (Result, Any?) -> Unit,
    private val result: Result,
    private val mode: Int
) : (Map<String, String>?) -> Unit {
    override fun invoke(restrictMap: Map<String, String>?) {
        if (restrictMap != null) {
            callback(result.copy(userInfo = restrictMap), null)
        } else {
            callback(result, null)
        }
    }
}
