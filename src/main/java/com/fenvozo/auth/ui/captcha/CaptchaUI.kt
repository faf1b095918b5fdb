/*
 * Starts a captcha flow and routes its outcome to a callback that takes a Result and an optional
 * String. Activity callers get a separate AuthUIActivity, and their handler waits in the single
 * pendingListener slot until callbackListener takes it out and posts it to the UI thread. Fragment
 * callers get a CaptchaWebFragment added over their own container, with the handler wired straight
 * into that fragment. addLogEvent records a Result as a JSON parameter of a log event.
 */
package com.fenvozo.auth.ui.captcha

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.fenvozo.auth.ui.AuthUIActivity
import com.fenvozo.auth.ui.CanceledResultTask
import com.fenvozo.auth.ui.CaptchaFragmentHandler
import com.fenvozo.auth.ui.CaptchaLoadHandler
import com.fenvozo.auth.ui.UiStringResultDispatcher
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONObject

object CaptchaUI {

    private var pendingListener: CaptchaLoadHandler? = null

    @Keep
    @JvmStatic
    fun load(
        activity: Activity,
        sitekey: String,
        listener: Function2<Result, String?, Unit>
    ) {
        Logger.log(
            LogLevel.INFO,
            "CaptchaUI.load",
            listOf(LogTag.CALL),
            mapOf("activity" to activity, "site_key" to sitekey)
        )
        // Only one pending handler is held, so a second load before the callback replaces the
        // first caller's handler.
        pendingListener = CaptchaLoadHandler(activity, listener)
        val context = activity.applicationContext

        val intent = Intent(context, AuthUIActivity::class.java)
        // The extra keys must match the names the receiving activity looks up.
        intent.putExtra("type", "captcha")
        intent.putExtra("siteKey", sitekey)
        activity.startActivity(intent)
    }

    @Keep
    @JvmStatic
    fun load(
        fragment: Fragment,
        sitekey: String,
        listener: Function2<Result, String?, Unit>
    ) {
        Logger.log(
            LogLevel.INFO,
            "CaptchaUI.load",
            listOf(LogTag.CALL),
            mapOf("fragment" to fragment, "site_key" to sitekey)
        )
        val captchaFragmentHandler = CaptchaFragmentHandler(fragment, listener)
        val captchaWebFragment = CaptchaWebFragment().also {
            it.siteKey = sitekey
            it.listener = UiStringResultDispatcher(captchaFragmentHandler)
        }

        val manager = fragment.requireActivity().supportFragmentManager
        manager.beginTransaction().run {
            // The captcha is placed on top of the calling fragment's container.
            val rootView = fragment.requireView().parent as ViewGroup
            this.add(rootView.id, captchaWebFragment, "CaptchaWebFragment")
            // Adding to the back stack lets Back remove the captcha fragment and return to the
            // caller.
            this.addToBackStack(null)
            this.commit()
        }
    }

    fun addLogEvent(context: Context, name: String, result: Result) {
        val params = JSONObject()
        params.putIgnoreException("result", result.toJSONObject())
        Log.add(context, LogEvent(name, parameters = params, isCustomAction = false), null)
    }

    fun callbackListener(result: Result, data: String?) {
        // The pending listener is used once and cleared before dispatching.
        pendingListener?.run {
            pendingListener = null
            // Posting to the UI thread means the listener runs there even when callbackListener is
            // called from another thread. When nothing is pending, the call does nothing.
            ThreadHelper.runOnUiThread(CanceledResultTask(result, this, data))
        }
    }
}
