/*
 * Two fetch answers, the plain one and the one for registration, share a single delivery path.
 * Each listener class passes its own call name to deliverTerms. deliverTerms traces the result
 * with the terms' sequence list, adds a log event, and then posts the list to the caller's
 * listener on the UI thread.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result

/** Last step of a terms fetch: traced and logged under its call's name, then given to the caller on the UI thread. */
private fun deliverTerms(context: Context, name: String, result: Result, list: List<TermsOfServiceData>, listener: (Result, List<TermsOfServiceData>?) -> Unit) {
    // The trace records only the sequence list built by TermsOfService.getTermsSeqList, not the
    // full terms data.
    Logger.traceWithDefaults(LogLevel.INFO, name, listOf(LogTag.CALLBACK), mapOf("result" to result.toJSONObject(), "terms_of_service_list" to TermsOfService.getTermsSeqList(list)))
    TermsOfService.addLogEvent(context, name, result)
    // Tracing and logging finish before the post, so both always come before the caller's listener
    // runs.
    ThreadHelper.runOnUiThread { listener(result, list) }
}

/** The answer of TermsOfService.fetch. */
class FetchTermsListener(private val context: Context, private val listener: (Result, List<TermsOfServiceData>?) -> Unit) : (Result, List<TermsOfServiceData>) -> Unit {
    override fun invoke(result: Result, list: List<TermsOfServiceData>) = deliverTerms(context, "TermsOfService.fetch", result, list, listener)
}

/** The answer of TermsOfService.fetchForRegister. */
class FetchForRegisterListener(private val context: Context, private val listener: (Result, List<TermsOfServiceData>?) -> Unit) : (Result, List<TermsOfServiceData>) -> Unit {
    /**
     * It differs from FetchTermsListener only in the call name used for the trace and the log
     * event.
     */
    override fun invoke(result: Result, list: List<TermsOfServiceData>) = deliverTerms(context, "TermsOfService.fetchForRegister", result, list, listener)
}

