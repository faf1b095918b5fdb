package com.fenvozo.auth

import com.fenvozo.base.result.Result

/** The reply of a GUID gateway call: the result and, on success, the converted token JSON. */
internal typealias ResultCallback = (Result?, Any?) -> Unit
