package com.fenvozo.auth.line

import a1.o_2
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import com.linecorp.linesdk.auth.LineAuthenticationConfig
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginResult
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger

class LineLoginActivity : Activity() {
    private val logTag = "LineLoginActivity"

    private var finished = false
    private var resultHandler: (() -> Unit)? = null
    private var channelId = ""

    override fun finish() {
        super.finish()
        finished = true
    }

    @Keep
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val loginResult: LineLoginResult = if (data == null) {
            LineLoginResult.b("Callback intent is null")
        } else {
            data.getParcelableExtra<LineLoginResult>("authentication_result")
                ?: LineLoginResult.b("Authentication result is not found.")
        }

        val loginResultCode = loginResult.a
        Logger.traceWithDefaults(name = "$logTag.onActivityResult", data = mapOf(
            "login_result" to loginResultCode.toString()))

        // First response code is success, second is cancel
        when (loginResultCode.ordinal) {
            0 -> {
                val userId = loginResult.c?.a ?: ""
                val accessToken = loginResult.d?.a ?: ""
                Logger.traceWithDefaults(name = "$logTag.onActivityResult",
                    data = mapOf(
                        "user_id" to userId))

                val map = mapOf(
                    "user_id" to userId,
                    "password" to userId,
                    "token" to accessToken,
                    "sns_client_id" to channelId)

                resultHandler = LineMapCallback(map)
                finish()
            }
            1 -> {
                resultHandler = LineCancelAction
                finish()
            }
            else -> {
                resultHandler = LineServerErrorAction(loginResult)
                finish()
            }
        }
    }

    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        channelId = intent.getStringExtra("channelId") ?: ""
        val scopes = intent.getStringArrayExtra("scopes") ?: arrayOf()

        val lineLoginScopes: MutableList<H4.e_2> = mutableListOf()

        fun addLoginScope(key: String) {
            H4.e_2.b[key]?.let { lineLoginScopes.add(it) }
        }
        // PROFILE scope is always requested
        lineLoginScopes.add(H4.e_2.c)
        for (scope in scopes) {
            addLoginScope(scope)
        }

        Logger.traceWithDefaults(name = "$logTag.onCreate", data = mapOf(
            "channel_id" to channelId,
            "scopes" to lineLoginScopes))

        val lineAuthenticationConfig: LineAuthenticationConfig =
            LineAuthenticationConfig(K4.a_2(null, channelId))

        val lineAuthenticationParams = LineAuthenticationParams(u5.b_2(14).also { builder ->
            builder.b = lineLoginScopes
            builder.c = Localization.getLanguageLocale(applicationContext)
        })

        val intent = o_2.m(
            applicationContext,
            lineAuthenticationConfig,
            lineAuthenticationParams)

        startActivityForResult(intent, LineProvider.RequestCodeSignIn)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (!finished) {
            resultHandler = LineCancelHandler
        }

        resultHandler?.let { handler ->
            resultHandler = null
            handler.invoke()
        }
    }
}
