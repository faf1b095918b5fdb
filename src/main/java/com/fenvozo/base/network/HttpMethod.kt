/*
 * HTTP verbs; Network sends a body for every method except GET.
 */
package com.fenvozo.base.network

import androidx.annotation.Keep

@Keep
enum class HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    OPTIONS,
    TRACE,
    PATCH
}
