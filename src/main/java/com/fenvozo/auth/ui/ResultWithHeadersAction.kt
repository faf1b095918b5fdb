/*
 * Defers delivering a stored Result until invoked, then passes a copy whose userInfo is the given
 * headers, even when they are null.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

/**
 * Result에 headers를 추가하여 콜백을 호출하는 액션
 */
internal class ResultWithHeadersAction(
    private val callback: (Result) -> Unit,
    private val result: Result,
    private val headers: Map<String, String>?
) : () -> Unit {
    override fun invoke() {
        callback(result.copy(userInfo = headers))
    }
}
