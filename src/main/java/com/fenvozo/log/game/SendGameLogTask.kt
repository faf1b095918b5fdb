package com.fenvozo.log.game

import android.content.Context
import app.log.PlatformLogRepository
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.log.game.database.GameLogData
import logdata.LogDao
import org.json.JSONObject

/**
 * GameLog.add's work on the builder's scope: keeps the log in game_log_table, tells the listener, and uploads once
 * a batch (game_log_batch_size) is kept.
 */
internal class SendGameLogTask(
    private val builder: PlatformLogRepository,
    private val context: Context,
    private val logData: JSONObject,
    private val listener: ((GameLogResult) -> Unit)?
) {
    fun run() {
        val dao = (builder.primary as LogDao).dao
        dao.insert(GameLogData(logData.toString()))
        ThreadHelper.runOnUiThread { listener?.invoke(GameLogResult.Success) }
        if (dao.count() >= GameLog.getBatchSize()) FlushGameLogTask(builder, context).run()
    }
}
