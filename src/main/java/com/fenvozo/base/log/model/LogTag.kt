/*
 * Fixed set of log tag kinds, each carrying the lowercase string used as its value.
 */
package com.fenvozo.base.log.model

import androidx.annotation.Keep

/**
 * 로그 타입 정의
 */
@Keep
enum class LogTag(val value: String) {
    CALL("call"),
    CALLBACK("callback"),
    REQUEST(value = "request"),
    RESPONSE(value = "response"),
    VIEW(value = "view"),
    CLICK(value = "click"),
    CANCEL(value = "cancel"),
    WEBVIEW(value = "webview");

}
