/*
 * Runs at app startup through androidx.startup and depends on no other initializer. It builds a
 * LogDao on the application context that serializes events with GameLogEvent.toJSONObject, then
 * installs a PlatformLogRepository over that DAO as GameLog.builder.
 */
package com.fenvozo.log.game.initializer

import android.content.Context
import com.fenvozo.log.game.GameLog
import com.fenvozo.log.game.domain.GameLogEvent
import app.log.PlatformLogRepository
import logdata.LogDao
import androidx.startup.Initializer

class GameLogInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val dao = LogDao(context = context.applicationContext, serializer = GameLogEvent::toJSONObject)
        GameLog.builder = PlatformLogRepository(dao)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
