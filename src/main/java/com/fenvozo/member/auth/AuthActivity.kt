package com.fenvozo.member.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.util.Utils
import org.json.JSONObject

internal class AuthActivity : Activity() {
    /**
     * Set by finish(); onDestroy uses it to tell whether the activity ended itself or was torn
     * down by the system.
     */
    private var finished: Boolean = false
    private var pendingAction: (() -> Unit)? = null

    override fun finish() {
        super.finish()

        finished = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 8001) {
            pendingAction = IntentResultTask(this, data) as () -> Unit

            finish()
        }
    }

    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing tempcode extra is sent as an empty string.
        val longTempCode = intent.getStringExtra("tempcode") ?: ""
        val id = Constants.get("market_game_id", "")
        val sevice = Constants.get("service_id", "")

        val authParams = JSONObject()
        authParams.putIgnoreException("tempcode", longTempCode)
        authParams.putIgnoreException("device_id", Utils.getDeviceId(applicationContext))
        authParams.putIgnoreException("market_game_id", id)
        authParams.putIgnoreException("game_id", sevice)
        authParams.putIgnoreException("game_version", Utils.getAppVersion(applicationContext))
        val urlPath = "mstove://slogin?authorization=" + Utils.percentEncode(authParams.toString())

        val url = Uri.parse(urlPath)
        val intent = Intent(Intent.ACTION_VIEW, url)
        startActivityForResult(intent, 8001)
    }

    override fun onDestroy() {
        super.onDestroy()

        // destroyed without finish() having been called
        if (!finished) {
            pendingAction = NullResultTask(this) as () -> Unit
        }

        // The field is cleared before invoking, so the task runs at most once.
        pendingAction?.run {
            pendingAction = null

            invoke()
        }
    }
}
