/*
 * Dispatches completion results from purchase, push, web-view, sanction, terms and login flows
 * through one two-argument function object, picking the branch by the tag stored at construction.
 * Each branch casts the call arguments and the stored arg1 and arg2 to the types that branch
 * needs, so callers must pair each tag with matching objects. Follow-up work is posted through
 * ThreadHelper to the UI thread or a default thread. Tag 11 builds a tag-10 instance that later
 * receives the fetched terms.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.webview.NewsTermsCallback
import app.webview.ViewListShowAction
import app.webview.ViewLogCallback
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.iap.google.Google
import com.fenvozo.member.auth.MemberGateway
import com.fenvozo.member.auth.termsofservice.TermsOfService
import com.fenvozo.push.firebase.Firebase
import push.firebase.callbacks.IgnoreResultCallback
import com.fenvozo.view.BottomCloseButtonType
import com.fenvozo.view.View
import com.fenvozo.view.ViewActivity
import com.fenvozo.view.ViewConfigParser
import com.fenvozo.view.ViewRequest
import com.fenvozo.view.ViewUI
import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Two-argument callback shared by several call sites; [tag] selects the behaviour.
 */
class DispatchLambda(val arg1: Any?, val arg2: Any?, val tag: Int, flag: Boolean) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * The first value is stored as arg2 and the second as arg1. For example, DispatchLambda(2,
     * activity, request) yields arg1 = request and arg2 = activity, as tag 2 expects.
     */
    constructor(tag: Int, first: Any?, second: Any?) : this(second, first, tag, false)
    /**
     * Fixes the tag at 9: arg1 is the JSON object to annotate and arg2 is the function that
     * receives the result map.
     */
    constructor(json: JSONObject, callback: Function1<*, *>) : this(json, callback, 9, false)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?, value: Any?) {
        // Tags 3, 4 and 5 run identical parsing. Any tag not listed throws.
        when (this.tag) {
            // Tag 0: on success the product list is stored on the Google instance in arg1 before
            // the task is posted, so the UI-thread task sees it. On failure only the result is
            // forwarded.
            0 -> {
                result as Result
                value as List<*>
                val callback = this.arg2 as Function2<Any?, Any?, Any?>
                if (result.isSuccessful) {
                    this.arg1 as Google
                    this.arg1.products = value as List<Nothing>
                    ThreadHelper.runOnUiThread(DispatchLambda2(1, callback, this.arg1))
                } else {
                    ThreadHelper.runOnUiThread(DispatchLambda2(2, callback, result))
                }
            }
            // Tag 1 registers the push token only on success, and a failed result is dropped
            // without any notice.
            1 -> {
                result as Result
                value as String?
                if (result.isSuccessful) {
                    this.arg1 as Firebase
                    // The completion callback passed here discards whatever registration returns.
                    this.arg1.registerPush(this.arg2 as Context, value!!, IgnoreResultCallback.INSTANCE as (Any) -> Unit)
                }
            }
            // Tag 2 logs how long the request in arg1 was shown by the activity in arg2, then
            // opens the next queued request or finishes.
            2 -> {
                result as Boolean
                value as Map<*, *>
                this.arg1 as ViewRequest
                this.arg2 as ViewActivity
                if (result) {
                    val bottomCloseButtonType = this.arg1.viewConfiguration.bottomCloseButtonType
                    // History keeps the request only when result is true and the close button is
                    // one of these two types.
                    if (bottomCloseButtonType == BottomCloseButtonType.Text || bottomCloseButtonType == BottomCloseButtonType.DoNotShowNeverText) {
                        this.arg2.history.add(this.arg1)
                    }
                }
                val sequence = this.arg1.sequence ?: 0
                // With startTime 10000 and elapsedRealtime at 12500, the entry records 2500 ms. A
                // missing sequence is logged as 0.
                val exposureTimeMillis = SystemClock.elapsedRealtime() - this.arg2.startTime
                this.arg2.exposureLog.put(JSONObject().apply {
                    putIgnoreException("sequence", sequence)
                    putIgnoreException("exposureTimeMillis", exposureTimeMillis)
                })
                // The queue is consumed from the front, and currentRequest becomes null when
                // nothing is left.
                val nextRequest = this.arg2.requests.removeFirstOrNull()
                this.arg2.currentRequest = nextRequest
                if (nextRequest == null) {
                    // The action is set before finish() so it is ready when the activity is
                    // destroyed.
                    this.arg2.onDestroyAction = DispatchLambda2(11, this.arg2, value)
                    this.arg2.finish()
                } else {
                    val supportFragmentManager = this.arg2.supportFragmentManager
                    // After state has been saved, popBackStack would throw IllegalStateException,
                    // so the pop is skipped and the next request still opens.
                    if (!supportFragmentManager.isStateSaved()) {
                        supportFragmentManager.popBackStack()
                    }
                    this.arg2.openRequest(nextRequest)
                }
            }
            // Parses {"code":0,"value":[...]} into ViewRequests. For a value of
            // [{"url":"u","id":7,"control":{"ui":{}}}] the callback gets one request with id 7.
            3 -> {
                result as Result
                value as Response?
                val callback = this.arg2 as ApiCallbackHandler
                if (result.isSuccessful) {
                    try {
                        val root = JSONObject(String(value!!.body, Charsets.UTF_8))
                        val code = root.getInt("code")
                        if (code == 0) {
                            val viewRequests = mutableListOf<ViewRequest>()
                            // Any element with a missing key aborts the whole list through
                            // JSONException, and the callback then gets -1 and an empty list.
                            val data = root.getJSONArray("value")
                            (0 until data.length()).forEach {
                                val obj = data.getJSONObject(it)
                                val url = obj.getString("url")
                                val id = obj.getInt("id")
                                val uiControls = obj.getJSONObject("control").getJSONObject("ui")
                                val configuration = ViewConfigParser.parse(uiControls)
                                viewRequests.add(ViewRequest(url, id, View.buildHeaders(this.arg1 as Context), viewConfiguration = configuration))
                            }
                            callback.invoke(Result.successResult, viewRequests)
                        } else {
                            val message = root.getString("message")
                            // A nonzero code is forwarded with the server's message and an empty
                            // list.
                            callback.invoke(Result.makeServerErrorResult(code, message), emptyList<ViewRequest>())
                        }
                    } catch (e: JSONException) {
                        callback.invoke(Result.makeServerErrorResult(-1, e.toString()), emptyList<ViewRequest>())
                    }
                } else {
                    // A failed transport result is passed on unchanged.
                    callback.invoke(result, emptyList<ViewRequest>())
                }
            }
            // Same envelope and outcomes as tag 3.
            4 -> {
                result as Result
                value as Response?
                val callback = this.arg2 as ApiCallbackHandler
                if (result.isSuccessful) {
                    try {
                        val root = JSONObject(String(value!!.body, Charsets.UTF_8))
                        val code = root.getInt("code")
                        if (code == 0) {
                            val viewRequests = mutableListOf<ViewRequest>()
                            val data = root.getJSONArray("value")
                            (0 until data.length()).forEach {
                                val obj = data.getJSONObject(it)
                                val url = obj.getString("url")
                                val id = obj.getInt("id")
                                val uiControls = obj.getJSONObject("control").getJSONObject("ui")
                                val configuration = ViewConfigParser.parse(uiControls)
                                viewRequests.add(ViewRequest(url, id, View.buildHeaders(this.arg1 as Context), viewConfiguration = configuration))
                            }
                            callback.invoke(Result.successResult, viewRequests)
                        } else {
                            val message = root.getString("message")
                            callback.invoke(Result.makeServerErrorResult(code, message), emptyList<ViewRequest>())
                        }
                    } catch (e: JSONException) {
                        callback.invoke(Result.makeServerErrorResult(-1, e.toString()), emptyList<ViewRequest>())
                    }
                } else {
                    callback.invoke(result, emptyList<ViewRequest>())
                }
            }
            // Same envelope and outcomes as tag 3, with headers built from the Context in arg1.
            5 -> {
                result as Result
                value as Response?
                val callback = this.arg2 as ApiCallbackHandler
                if (result.isSuccessful) {
                    try {
                        val root = JSONObject(String(value!!.body, Charsets.UTF_8))
                        val code = root.getInt("code")
                        if (code == 0) {
                            val viewRequests = mutableListOf<ViewRequest>()
                            val data = root.getJSONArray("value")
                            (0 until data.length()).forEach {
                                val obj = data.getJSONObject(it)
                                val url = obj.getString("url")
                                val id = obj.getInt("id")
                                val uiControls = obj.getJSONObject("control").getJSONObject("ui")
                                val configuration = ViewConfigParser.parse(uiControls)
                                viewRequests.add(ViewRequest(url, id, View.buildHeaders(this.arg1 as Context), viewConfiguration = configuration))
                            }
                            callback.invoke(Result.successResult, viewRequests)
                        } else {
                            val message = root.getString("message")
                            callback.invoke(Result.makeServerErrorResult(code, message), emptyList<ViewRequest>())
                        }
                    } catch (e: JSONException) {
                        callback.invoke(Result.makeServerErrorResult(-1, e.toString()), emptyList<ViewRequest>())
                    }
                } else {
                    callback.invoke(result, emptyList<ViewRequest>())
                }
            }
            // Tag 6: on failure the ViewLogCallback in arg1 is called at once with empty data. On
            // success it is stored in ViewUI.pendingCallback for the chosen display path.
            6 -> {
                result as Result
                value as List<*>
                this.arg1 as ViewLogCallback
                if (!result.isSuccessful) {
                    this.arg1.invoke(result, emptyMap<Any?, Any?>(), JSONArray())
                } else {
                    ViewUI.pendingCallback = this.arg1 as (Result, Map<*, *>, JSONArray) -> Unit
                    val currentState = this.arg2 as Activity
                    val applicationContext = currentState.applicationContext
                    // The overlay path shows the list over the current activity on the UI thread.
                    // Otherwise a ViewActivity is started with the requests as an array extra.
                    if (ViewUI.isOverlayEnabled(currentState)) {
                        ThreadHelper.runOnUiThread(ViewListShowAction(currentState, value, 0))
                    } else {
                        val intent = Intent(applicationContext, ViewActivity::class.java)
                        intent.putExtra("viewRequests", (value as List<ViewRequest>).toTypedArray())
                        currentState.startActivity(intent)
                    }
                }
            }
            // Tag 9 mutates the JSONObject in arg1 by adding value under "message". It then passes
            // a map whose "restrict" entry is that object serialised.
            9 -> {
                result as Result
                value as String?
                Logger.log(tag = "MemberMegaGateway.fetchSanction", params = mapOf("result" to result.toJSONObject(), "message" to value))
                this.arg1 as JSONObject
                this.arg1.putIgnoreException("message", value)
                val log = mapOf("restrict" to this.arg1.toString())
                (this.arg2 as Function1<Any?, Any?>).invoke(log)
            }
            // Tag 10 comes from tag 11: arg1 is the terms callback and arg2 is the original
            // collection, and both are handed to a UI-thread task with the fetched list.
            10 -> {
                result as Result
                value as List<*>
                Logger.log(tag = "MemberTermsOfService.fetchTermsOfUseInternal", tags = arrayListOf("fetchTermsOfUse"), params = mapOf("result" to result.toJSONObject(), "terms_sequence_list" to value))
                ThreadHelper.runOnUiThread(CallbackTask(value, this.arg1 as NewsTermsCallback, result, this.arg2 as List<*>))
            }
            // Tag 11: an empty collection returns the incoming result with an empty list.
            // Otherwise terms for two service ids are fetched on a background thread.
            11 -> {
                result as Result
                value as Collection<*>
                val callback = this.arg2 as NewsTermsCallback
                if (!value.isEmpty()) {
                    // The "service_id" constant falls back to the given default when it is not
                    // set.
                    val serviceIds = listOf(TermsOfService.getEnvironmentServiceCode(), Constants.get("service_id", ""))
                    // The primary constructor puts callback in arg1 and value in arg2, matching
                    // the casts in tag 10.
                    val termsCallback = DispatchLambda(callback, value, 10, false)
                    ThreadHelper.runOnDefaultThread(ApiTask(this.arg1 as Context, serviceIds, termsCallback))
                } else {
                    callback.invoke(result, emptyList<Any?>())
                }
            }
            // Tag 12 reads a login envelope keyed by "return_code" and "return_message".
            12 -> {
                result as Result
                value as Response?
                this.arg1 as LoginCallback
                if (result.isSuccessful) {
                    try {
                        val root = JSONObject(String(value!!.body, Charsets.UTF_8))
                        val code = root.getInt("return_code")
                        // Because the message is read before the code is checked, a success body
                        // without "return_message" still yields the -1 error.
                        val message = root.getString("return_message")
                        if (code == 0) {
                            // On code 0 the parsed body and the map in arg2 are converted into
                            // account info for the LoginCallback in arg1.
                            this.arg1.invoke(Result.successResult, MemberGateway.convertAccountInfo(root, this.arg2 as Map<*, *>, true))
                        } else {
                            this.arg1.invoke(Result.makeServerErrorResult(code, message), null)
                        }
                    } catch (e: JSONException) {
                        this.arg1.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
                    }
                } else {
                    // On transport failure the LoginCallback gets the original result and null.
                    this.arg1.invoke(result, null)
                }
            }
            else -> throw IllegalArgumentException("tag " + tag)
        }
    }
}
