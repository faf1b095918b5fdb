package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultForwarder2(
    private val callback: (Result) -> Unit,
    private val result: Result,
    private val extras: Map<String, String>?
) : () -> Unit {
    /**
     * Delivers the stored result with its userInfo replaced by the given map.
     */
    override fun invoke() {
        callback(
            result.copy(userInfo = extras)
        )
    }
}
