package com.fenvozo.member.auth.termsofservice

import android.content.Context
import app.dispatch.DispatchLambda2
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import com.fenvozo.auth.termsofservice.Gateway

/** The member's agreed terms (GET stove-terms agree with the member token): DispatchLambda2 branch 20. */
internal fun fetchTerms(context: Context, callback: Any) {
    DispatchLambda2(20, context, callback).invoke()
}

/** Saves the agreed terms with the member token: DispatchLambda2 branch 21. */
internal fun requestAgreeTerms(list: List<TermsOfServiceData>, callback: Any?) {
    DispatchLambda2(21, list, callback).invoke()
}

/**
 * The terms a new member must see for these services (no token needed): the same terms contents
 * call as the GUID stack, its entries handed on as member terms data.
 */
@Suppress("UNCHECKED_CAST")
internal fun fetchTermsForRegister(context: Context, serviceIds: List<String>, callback: Any) {
    Gateway.getForRegister(
        Constants.get("mega_gateway_url", "https://api.gateway.example"),
        Localization.getLanguageString(context),
        Constants.get("nation", ""),
        serviceIds
    ) { result: Result, list ->
        (callback as (Any?, Any?) -> Unit)(result, list.orEmpty().mapNotNull { TermsOfServiceData.from(it.toJSONObject()) })
    }
}
