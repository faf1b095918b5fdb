package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

class ResultForwarder2(
    private val callback: (Result) -> Unit,
    private val result: Result,
    private val extras: Map<*, *>
) : () -> Unit {
    /**
     * Delivers the stored result with its extras replaced by the given map.
     */
    override fun invoke() {
        callback(
            result.copy(extras = extras)
        )
    }
}
