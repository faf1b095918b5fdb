/*
 * Completes a deferred failure. When the sanction lookup returns user info, that info is attached
 * to the stored failure Result; otherwise the failure is sent as is, with an empty map in both
 * cases.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

internal class UserInfoMapHandler(private val callback: Function2<Result, Map<String, String>?, Unit>, private val result: Result) : Function1<Map<String, String>?, Unit> {
    override fun invoke(userInfoMap: Map<String, String>?) {
        if (userInfoMap != null) {
            callback(result.copy(userInfo = userInfoMap), emptyMap())
        } else {
            callback(result, emptyMap())
        }
    }
}
