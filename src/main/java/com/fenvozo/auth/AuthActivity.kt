/*
 * Hands a temporary code plus device, game and version details to another app through a VIEW
 * intent, then reports back through a one-shot callback when this activity is destroyed. A result
 * for REQUEST_CODE stores ActivityResultHandler and finishes; a destroy without finish() stores
 * ActivityFinishHandler instead, so at most one of them runs.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.util.Utils
import org.json.JSONObject

class AuthActivity : Activity() {

    /**
     * Set by finish(), so onDestroy can tell a result-driven close from any other destroy.
     */
    private var finished = false
    private var pendingCallback: (() -> Unit)? = null

    override fun finish() {
        super.finish()
        finished = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CODE -> {
                pendingCallback = ActivityResultHandler(this, data)
                finish()
            }
        }
    }

    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra is sent as an empty tempcode.
        val tempCode = intent?.getStringExtra("tempcode") ?: ""

        val gameId = Constants.get("market_game_id", "")
        val serviceId = Constants.get("service_id", "")
        val authorization = JSONObject().apply {
            putIgnoreException("tempcode", tempCode)
            putIgnoreException("device_id", Utils.getDeviceId(applicationContext))
            putIgnoreException("market_game_id", gameId)
            putIgnoreException("game_id", serviceId)
            putIgnoreException("game_version", Utils.getAppVersion(applicationContext))
        }.toString()

        // The JSON text is percent-encoded before being appended to the scheme so it stays intact
        // inside the URI.
        val uri = Uri.parse(StoveAppProvider.StoveAppScheme + Utils.percentEncode(authorization))
        val i = Intent(Intent.ACTION_VIEW, uri)
        startActivityForResult(i, REQUEST_CODE)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (!finished) {
            pendingCallback = ActivityFinishHandler(this@AuthActivity)
        }

        // Cleared before invoking so a later onDestroy on the same instance cannot run it again.
        pendingCallback?.let {
            pendingCallback = null
            it.invoke()
        }

    }

    private companion object {
        private const val REQUEST_CODE = 8001
    }

}
