/*
 * Sends game log events. `add` first checks the batch-size setting and the event's parameters. It
 * then wraps the event in an envelope of device, user, app and session fields, enforces a size
 * limit, and hands the result to `SendGameLogTask` on the repository's coroutine scope. `flush`
 * starts `FlushGameLogTask` on the same scope. Both do nothing until `builder` has been set. Each
 * early outcome reaches the optional listener on the UI thread.
 */
package com.fenvozo.log.game

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import app.builder.GameLogBuilder
import app.log.PlatformLogRepository
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.device.Device
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import com.fenvozo.log.game.domain.GameLogEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.TimeZone
import java.util.UUID

object GameLog {
    var builder: PlatformLogRepository? = null

    /**
     * A setting of zero or below returns 0, which turns logging off. Other values are clamped to
     * 1..50, so 80 gives 50 and 7 stays 7.
     */
    fun getBatchSize() = Constants.get("game_log_batch_size", 0).let {
        if (it <= 0) return@let 0
        it.coerceAtLeast(1).coerceAtMost(50)
    }

    @Keep
    @JvmStatic
    fun add(context: Context, event: GameLogEvent) = add( context, event, null)

    @Keep
    @JvmStatic
    fun add(
        context: Context,
        event: GameLogEvent,
        listener: ((GameLogResult) -> Unit)?
    ) {
        // While `builder` is null, nothing is sent and the listener is never called.
        builder?.run {
            val batchSize = getBatchSize()

            when {
                // With logging turned off, the event is dropped and the caller still receives
                // Success.
                batchSize == 0 -> ThreadHelper.runOnUiThread {
                    listener?.invoke(GameLogResult.Success)
                }

                event.parameters == null || event.parameters.length() == 0 -> ThreadHelper.runOnUiThread {
                    listener?.invoke(GameLogResult.FailedInvalidParam)
                }

                else -> {
                    val logData = JSONObject().apply {
                        putIgnoreException("create_log_timestamp", System.currentTimeMillis())
                        putIgnoreException("log_tracking_id", UUID.randomUUID().toString())
                        try {
                            // A malformed "gds" setting is logged and skipped. The remaining
                            // fields are still added.
                            putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
                        } catch (e: JSONException) {
                            Log.w("GameLogBuilder", "Invalid GDS JSON: ${e.message}")
                        }

                        // Fully qualified because `Log` in this file refers to android.util.Log.
                        val userInfo = com.fenvozo.log.Log.getUserInfo(context)
                        val userId = userInfo.optString("user_id", "0")
                        // With GUIDs on, the user id goes to "guid" and "member_no" is set to an
                        // explicit JSON null. Otherwise, the id is sent as "member_no".
                        if (Constants.enableGUID) {
                            putIgnoreException("guid", userId)
                            putIgnoreException("member_no", JSONObject.NULL)
                        } else {
                            putIgnoreException("member_no", userId)
                        }

                        val characterInfo = JSONObject()
                        // "character_no" is added only when it is positive, and "world_id" only
                        // when it is non-empty. "character_info" is always sent, as an empty
                        // object when neither field qualifies.
                        userInfo.optLong("character_no").takeIf { it > 0L }?.let {
                            characterInfo.put("character_no", it)
                        }
                        userInfo.optString("world_id").takeIf { it.isNotEmpty() }?.let {
                            characterInfo.put("world_id", it)
                        }
                        putIgnoreException("character_info", characterInfo)

                        putIgnoreException("device_id", Device.getDeviceId(context))
                        putIgnoreException("device_adid", Device.getAdId(context) ?: "")
                        putIgnoreException("device_name", Device.getDeviceName())
                        putIgnoreException("device_os_name", Device.getOsName())
                        putIgnoreException("device_os_ver", Device.getOsVersion())
                        putIgnoreException("locale", Localization.getLanguageString(context))
                        putIgnoreException("timezone", TimeZone.getDefault().id)
                        GameLogBuilder.putString(this, "client_ip", Constants.get("ip", ""))
                        GameLogBuilder.putString(this, "country", Constants.get("nation", ""))

                        val idEngine = JSONObject()
                        idEngine.putIgnoreException("mcc", Device.getMcc(context))
                        idEngine.putIgnoreException("mnc", Device.getMnc(context))
                        idEngine.putIgnoreException("external_id", Device.getExternalId())
                        putIgnoreException("id_engine", idEngine)

                        GameLogBuilder.putString(this, "app_id", Constants.get("service_id", ""))
                        GameLogBuilder.putString(this, "app_publish_ver", Utils.getAppVersion(context))
                        putIgnoreException("market_game_id", Constants.get("market_game_id", ""))
                        putIgnoreException("log_sdk_version", "2.9.0")
                        putIgnoreException("environment", Constants.get("environment", "live"))
                        putIgnoreException("session_id", Device.getTransactionId())

                        // Defaults to 1 when the stored value is missing or not a number
                        CommonLog.initialize(context)
                        putIgnoreException("is_first_execute", CommonLog.isFirstExecute?.toIntOrNull() ?: 1)

                        val eventJson = event.toJSONObject()
                        // The event's fields are copied last, so any key they share with the
                        // envelope replaces the envelope value.
                        eventJson.keys().forEach { key ->
                            putIgnoreException(key, eventJson.get(key))
                        }
                    }

                    // Messages larger than 50 KB are rejected
                    if (logData.toString().toByteArray().size > 51_200) {
                        ThreadHelper.runOnUiThread {
                            listener?.invoke(GameLogResult.FailedInvalidMessageSize)
                        }
                    } else {
                        (secondary as CoroutineScope).launch {
                            SendGameLogTask(this@run, context, logData, listener).run()
                        }
                    }
                }
            }
        }
    }

    @Keep
    @JvmStatic
    fun flush(context: Context) {
        Logger.traceWithDefaults(LogLevel.TEST, "GameLog.flush")

        // Copied into a local so that the null check still holds inside the launched coroutine.
        val builder = builder
        // Flushing is skipped when logging is turned off, using the same zero batch size that
        // makes `add` drop events.
        if (builder != null && getBatchSize() != 0) {
            (builder.secondary as CoroutineScope).launch {
                FlushGameLogTask(builder, context).run()
            }
        }
    }
}
