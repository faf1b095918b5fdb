package com.fenvozo.log.game

import android.content.Context
import app.log.PlatformLogRepository
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import logdata.LogDao
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Uploads the kept game logs, oldest first, a batch (game_log_batch_size) at a time, as a JSON array to the log
 * collector (as the SDK log flush does); a batch is deleted once the collector answers result 200, and kept for the
 * next flush otherwise.
 */
internal class FlushGameLogTask(private val builder: PlatformLogRepository, private val context: Context) {
    fun run() {
        val dao = (builder.primary as LogDao).dao
        while (true) {
            val batchSize = GameLog.getBatchSize()
            if (batchSize == 0) return
            val rows = dao.oldest(batchSize)
            if (rows.isEmpty()) return
            val body = JSONArray()
            for (row in rows) try { body.put(JSONObject(row.data)) } catch (_: JSONException) {}
            // The first commit names no route for the game-log upload: this one, beside the SDK log collector's
            // /multiline/std_stove, is a stand-in choice awaiting review.
            val request = Request(Constants.get("log_url", "") + "/multiline/game_log", HttpMethod.POST,
                body.toString().toByteArray(), "application/json").setModule("Log").setVersion("2.9.0")
            val response = Network.performRequest(context, request, true) ?: return
            val accepted = try { JSONObject(String(response.body)).getInt("result") == 200 } catch (_: JSONException) { false }
            if (!accepted) return
            dao.delete(rows)
        }
    }
}
