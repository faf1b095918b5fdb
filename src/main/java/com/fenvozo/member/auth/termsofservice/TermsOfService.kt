/*
 * Terms-of-service entry points. The fetch variants and save each log a trace, wrap the listener
 * in a callback object and run the request through ThreadHelper's default thread. fetch uses
 * NewsTermsCallback with 1, and fetchForRegister uses it with 2 for two service ids.
 * fetchForRegisterGame uses TermsCallback for one id. save hands the list to requestAgreeTerms
 * through MemberActionCallback.
 */
package com.fenvozo.member.auth.termsofservice

import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.TermsCallback
import org.json.JSONObject
import app.webview.MemberActionCallback
import app.webview.NewsTermsCallback

object TermsOfService {

  /**
   * Maps the "environment" constant to a service code. For example, "qa" or "qa2" gives "274",
   * while "live", an unset key or any unknown value gives "10".
   */
  @JvmStatic
  fun getEnvironmentServiceCode(): String {
    return when (Constants.get("environment", "live")) {
      "dev" -> "Stove"
      "qa2", "qa" -> "274"
      "sandbox" -> "222"
      else -> "10"
    }
  }

  @JvmStatic
  fun logResult(context: Context, eventName: String, result: Result) {
    val attribute = JSONObject()
    attribute.putIgnoreException("result", result.toJSONObject())

    Log.add(
      context,
      LogEvent(
        name = eventName,
        parameters = attribute
      ),
      null
    )
  }

  /**
   * Returns each entry's sequence in list order. save uses these numbers in its trace instead of
   * the full objects.
   */
  @JvmStatic
  fun getSequences(termsOfServiceList: List<TermsOfServiceData>): ArrayList<Int> {
    return termsOfServiceList.map {
      return@map it.sequence
    } as ArrayList<Int>
  }

  @Keep
  @JvmStatic
  fun fetch(context: Context, listener: Function2<Result, List<TermsOfServiceData>, Unit>) {
    Logger.traceWithDefaults(LogLevel.INFO, "MemberTermsOfService.fetch", arrayListOf(LogTag.CALL), mapOf("context" to context))
    val callback = NewsTermsCallback(context, listener, 1)
    ThreadHelper.runOnDefaultThread {
      fetchTerms(context, callback)
    }
  }

  @Keep
  @JvmStatic
  fun fetchForRegister(context: Context, listener: Function2<Result, List<TermsOfServiceData>, Unit>) {
    Logger.traceWithDefaults(
      LogLevel.INFO,
      "MemberTermsOfService.fetchForRegister",
      arrayListOf(LogTag.CALL),
      mapOf("context" to context)
    )
    // The environment code comes first and the configured service_id second, which is an empty
    // string when unset. For example, in sandbox this is ["222", service_id].
    val serviceIds = listOf(getEnvironmentServiceCode(), Constants.get("service_id", ""))
    val callback = NewsTermsCallback(context, listener, 2)
    ThreadHelper.runOnDefaultThread {
      fetchTermsForRegister(context, serviceIds, callback)
    }
  }

  @Keep
  @JvmStatic
  fun fetchForRegisterGame(context: Context, listener: Function2<Result, List<TermsOfServiceData>, Unit>) {
    Logger.traceWithDefaults(
      LogLevel.INFO,
      "MemberTermsOfService.fetchForRegisterGame",
      arrayListOf(LogTag.CALL),
      mapOf("context" to context)
    )
    // Only the configured service_id is requested here, and results go through TermsCallback
    // rather than NewsTermsCallback.
    val serviceIds = listOf(Constants.get("service_id", ""))
    val callback = TermsCallback(listener as (Any?, Any?) -> Unit, 1)
    ThreadHelper.runOnDefaultThread {
      fetchTermsForRegister(context, serviceIds, callback)
    }
  }

  @Keep
  @JvmStatic
  fun save(context: Context, list: List<TermsOfServiceData>, listener: Function1<Result, Unit>) {
    Logger.traceWithDefaults(
      LogLevel.INFO,
      "MemberTermsOfService.save",
      arrayListOf(LogTag.CALL),
      mapOf("context" to context, "terms_of_service_list" to getSequences(list))
    )
    val callback = MemberActionCallback(context, listener, 2)
    ThreadHelper.runOnDefaultThread {
      requestAgreeTerms(list, callback)
    }
  }
}
