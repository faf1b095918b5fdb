package logdata

import android.content.Context
import androidx.room.Room
import com.fenvozo.log.game.database.GameLogDatabase
import com.fenvozo.log.game.domain.GameLogEvent
import gamelog.GameLogDao
import org.json.JSONObject

/**
 * The game-log store handed to GameLog's builder by GameLogInitializer: game_log_table in the one shared
 * GameLogDatabase, opened on first use.
 */
class LogDao(val context: Context, val serializer: (GameLogEvent) -> JSONObject) {
    val dao: GameLogDao by lazy {
        val database = GameLogDatabase.instance ?: synchronized(GameLogDatabase::class.java) {
            GameLogDatabase.instance ?: Room.databaseBuilder(context, GameLogDatabase::class.java, "game_log_database")
                .build().also { GameLogDatabase.instance = it }
        }
        database.getLogDao()
    }
}
