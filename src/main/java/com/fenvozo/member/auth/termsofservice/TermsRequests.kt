package com.fenvozo.member.auth.termsofservice

import android.content.Context
import app.dispatch.ApiTask
import app.dispatch.DispatchLambda2

/** The member's agreed terms (GET stove-terms agree with the member token): DispatchLambda2 branch 20. */
internal fun fetchTerms(context: Context, callback: Any) {
    DispatchLambda2(20, context, callback).invoke()
}

/** Saves the agreed terms with the member token: DispatchLambda2 branch 21. */
internal fun requestAgreeTerms(list: List<TermsOfServiceData>, callback: Any?) {
    DispatchLambda2(21, list, callback).invoke()
}

/** The terms a new member must see for these services (no token needed): ApiTask kind 16. */
internal fun fetchTermsForRegister(context: Context, serviceIds: List<String>, callback: Function2<*, *, *>) {
    ApiTask(context, serviceIds, callback).invoke()
}
