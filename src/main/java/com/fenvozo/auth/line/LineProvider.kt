/*
 * Implements the LINE Provider. login either reports an already held map at once, fails with a
 * config error when the channel id meta-data is missing, or stores the caller's listener and a map
 * updater in companion fields and launches LineLoginActivity. The outcome of that activity comes
 * back through loginResult, which first hands the map to the updater and then posts the result to
 * the listener on the UI thread. Because the pending callbacks are static, a second login before
 * the first completes replaces the first one's listener.
 */
package com.fenvozo.auth.line

import android.app.Activity
import android.content.Intent
import androidx.annotation.Keep
import com.fenvozo.auth.Provider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

class LineProvider : Provider {
    @Keep
    companion object {
        @Keep
        const val Domain = "com.fenvozo.auth.line"

        @Keep
        const val ChannelIdKey = "com.fenvozo.auth.line.channel_id"

        @Keep
        const val LineConfigError = 30701
        /**
         * Built on first access, so every config-error report shares one Result instance.
         */
        private val lineConfigErrorResultLazy = lazy(LineConfigErrorAction.INSTANCE as () -> Result)

        private var pendingResultListener: ((result: Result, map: Map<String, String>) -> Unit)? = null
        private var pendingMapCallback: ((map: Map<String, String>) -> Unit)? = null

        @Keep
        const val RequestCodeSignIn = 3070

        @Keep
        const val LineServerError = 30702

        fun loginResult(result: Result, map: Map<String, String>) {
            // Each pending callback is nulled before it runs, so a repeated loginResult call
            // delivers nothing.
            pendingMapCallback?.let { mapCallback ->
                pendingMapCallback = null
                mapCallback.invoke(map)
            }
            pendingResultListener?.let { resultListener ->
                pendingResultListener = null
                ThreadHelper.runOnUiThread(LineResultInvoker(resultListener, result, map) as () -> Unit)
            }
        }

        val lineConfigErrorResult: Result
            get() = lineConfigErrorResultLazy.value

        fun makeServerErrorResult(errorDesc: String): Result {
            return Result(
                Domain, LineServerError, "LineServerError",
                mapOf("errorDesc" to errorDesc))
        }
    }

    override val providerType: Int
        @Keep get() = 13

    override val providerCode: String
        @Keep get() = "LINE"

    @Keep
    override var map: Map<String, String> = emptyMap()

    @Keep
    override fun login(
        activity: Activity,
        listener: (result: Result, map: Map<String, String>) -> Unit
    ) {
        // A non-empty map skips the SDK flow and is reported straight away.
        if (map.isNotEmpty()) {
            val lineSuccessMapCallback = LineSuccessMapCallback(listener, this)
            ThreadHelper.runOnUiThread(lineSuccessMapCallback as () -> Unit)
            return
        }
        val channelId = Utils.getStringFromMetaData(
            activity.applicationContext, ChannelIdKey)
        if (channelId.isNullOrEmpty()) {
            ThreadHelper.runOnUiThread(LineConfigErrorCallback(listener) as () -> Unit)
            return
        }
        pendingResultListener = listener

        pendingMapCallback = LineMapUpdater(this) as (Map<String, String>) -> Unit

        val intent = Intent(activity.applicationContext, LineLoginActivity::class.java)
        intent.putExtra("channelId", channelId)

        // LineLoginActivity adds PROFILE itself and keeps only those strings here that the SDK
        // recognises as scopes.
        intent.putExtra("scopes", scopes.toTypedArray())

        activity.startActivity(intent)
    }

    @Keep
    var scopes: List<String> = listOf("openid")
}
