package com.fenvozo.member.auth

import com.fenvozo.base.result.Result

/** The answer of a member call: its result. */
typealias ResultListener = (Result) -> Unit

/** The answer of a member login or register: the result and, on success, the token. */
typealias ResultAndAccessTokenListener = (Result, AccessToken?) -> Unit

/** The answer of a token refresh. */
typealias AuthResult = Result

/** Play-time notices (VTCO only): the message to show. */
typealias PlayTimeListener = (String?) -> Unit
