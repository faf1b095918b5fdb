/*
 * Public entry points for fetching and saving terms of service. Each one checks
 * Constants.enableGUID. When it is set, the method logs the call and runs an action on
 * ThreadHelper's default thread with a listener wrapped for the context. Otherwise it delegates to
 * the member TermsOfService module, adapting listeners and converting between the two
 * TermsOfServiceData types. Small helpers log a result as an event and extract sequence numbers.
 */
package com.fenvozo.auth.termsofservice

import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.auth.AgreeTermsAction
import com.fenvozo.auth.FetchForRegisterListener
import com.fenvozo.auth.FetchTermsForRegisterAction
import com.fenvozo.auth.FetchTermsListener
import com.fenvozo.auth.FetchTermsOfUseAction
import com.fenvozo.auth.ForwardResultCallback
import com.fenvozo.auth.SaveTermsCallback
import com.fenvozo.auth.TermsRegisterCallback
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.termsofservice.TermsOfService as MemberTermsOfService
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData as MemberTermsOfServiceData
import org.json.JSONObject

object TermsOfService {

    // Service id of the platform's own terms for the configured environment
    val stoveServiceId: String
        get() = when (Constants.get("environment", "live")) {
            "dev" -> "Stove"
            "qa" -> "274"
            "qa2" -> "274"
            "sandbox" -> "222"
            else -> "10"
        }

    /**
     * Nests the result's JSON under "result" and records an event under the given name; the other
     * LogEvent fields are null and the flag is false.
     */
    fun addLogEvent(context: Context, name: String, result: Result) {
        val params = JSONObject()
        params.putIgnoreException("result", result.toJSONObject())
        Log.add(context, LogEvent(name, null, null, null, params, null, false), null)
    }

    /**
     * Skips both the enableGUID check and call logging, and hands the listener to the action
     * unwrapped.
     */
    fun fetchForRegisterInternal(
        context: Context,
        serviceList: List<String>,
        listener: (Result, List<TermsOfServiceData>?) -> Unit
    ) {
        ThreadHelper.runOnDefaultThread(FetchTermsForRegisterAction(context, serviceList, listener) as () -> Unit)
    }

    /**
     * Keeps input order, giving one sequence per term.
     */
    fun getTermsSeqList(list: List<TermsOfServiceData>): List<Int> = list.map { it.sequence }

    @Keep
    @JvmStatic
    fun fetch(context: Context, listener: (Result, List<TermsOfServiceData>?) -> Unit) {
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO, "TermsOfService.fetch", listOf(LogTag.CALL), mapOf(
                    "context" to context
                )
            )
            // FetchTermsListener wraps the caller's listener with the context before the action
            // runs.
            val action = FetchTermsOfUseAction(context, FetchTermsListener(context, listener))
            ThreadHelper.runOnDefaultThread(action as () -> Unit)
        } else {
            MemberTermsOfService.fetch(context, TermsOfServiceListMapper(listener) as (Result, List<MemberTermsOfServiceData>) -> Unit)
        }
    }

    @Keep
    @JvmStatic
    fun fetchForRegister(context: Context, listener: (Result, List<TermsOfServiceData>?) -> Unit) {
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO, "TermsOfService.fetchForRegister", listOf(LogTag.CALL), mapOf(
                    "context" to context
                )
            )
            // Asks for the platform terms and the configured game terms together. An unset
            // service_id puts an empty string in the list.
            ThreadHelper.runOnDefaultThread(
                FetchTermsForRegisterAction(
                    context, listOf(
                        stoveServiceId, Constants.get("service_id", "")
                    ), FetchForRegisterListener(context, listener)
                ) as () -> Unit
            )
        } else {
            MemberTermsOfService.fetchForRegister(
                context, TermsOfServiceListMapperCopy(listener) as (Result, List<MemberTermsOfServiceData>) -> Unit
            )
        }
    }

    @Keep
    @JvmStatic
    fun fetchForRegisterGame(context: Context, listener: (Result, List<TermsOfServiceData>?) -> Unit) {
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO,
                "TermsOfService.fetchForRegisterGame",
                listOf(LogTag.CALL),
                mapOf(
                    "context" to context
                )
            )
            // Requests the game's own terms only, without the platform id.
            ThreadHelper.runOnDefaultThread(
                FetchTermsForRegisterAction(
                    context,
                    listOf(Constants.get("service_id", "")),
                    TermsRegisterCallback(context, listener)
                ) as () -> Unit
            )
        } else {
            MemberTermsOfService.fetchForRegisterGame(
                context, TermsOfServiceListMapperAlt(listener) as (Result, List<MemberTermsOfServiceData>) -> Unit
            )
        }
    }

    @Keep
    @JvmStatic
    fun save(context: Context, list: List<TermsOfServiceData>, listener: (Result) -> Unit) {
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO, "TermsOfService.save", listOf(LogTag.CALL), mapOf(
                    "context" to context, "terms_of_service_list" to list
                )
            )
            // AgreeTermsAction receives the list as given; the split into platform and game groups
            // happens when the request body is built.
            val action = AgreeTermsAction(list, SaveTermsCallback(context, listener))
            ThreadHelper.runOnDefaultThread(action as () -> Unit)
        } else {
            // Converts each term through a JSON round trip. Terms that the member from rejects are
            // left out, so the saved list can be shorter than the input.
            val saveList = mutableListOf<MemberTermsOfServiceData>()
            for (term in list) {
                MemberTermsOfServiceData.from(term.toJSONObject())?.let { saveList.add(it) }
            }
            MemberTermsOfService.save(context, saveList, ForwardResultCallback(listener) as (Result) -> Unit)
        }
    }
}
