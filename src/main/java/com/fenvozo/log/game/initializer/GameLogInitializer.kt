package com.fenvozo.log.game.initializer

import android.content.Context
import com.fenvozo.log.game.GameLog
import com.fenvozo.log.game.domain.GameLogEvent
import app.log.PlatformLogRepository
import storage.LogDao
import y0.b_2

class GameLogInitializer : b_2<Unit> {
    override fun b(context: Context) {
        // The application context keeps the DAO from holding a shorter-lived context; each event
        // is serialized with toJSONObject.
        val dao = LogDao(context = context.applicationContext, serializer = GameLogEvent::toJSONObject)
        GameLog.builder = PlatformLogRepository(dao = dao)
    }

    override fun a(): List<Class<out b_2<*>>> {
        return emptyList()
    }
}
