package com.fenvozo.member.auth.operation

import android.content.Context
import app.dispatch.DispatchLambda2

/** The member refresh login that reads the operation state: DispatchLambda2 branch 18. */
internal fun fetchOperation(context: Context, handler: Any) {
    DispatchLambda2(18, context, handler).invoke()
}
