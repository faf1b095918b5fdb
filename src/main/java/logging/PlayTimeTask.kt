package logging

import android.content.Context
import com.fenvozo.log.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.util.Date

/**
 * The play-time timer started by Log.startPlayTimer: opens a session now (epoch seconds, as Log.reportPlayTime
 * reads it) and, every [seconds], reports the session's minutes and opens the next one. Cancelled by stopPlayTimer.
 */
class PlayTimeTask(private val seconds: Int, private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.sessionStartTime = Date().time / 1000
        while (true) {
            delay(seconds * 1000L)
            Log.reportPlayTime(context)
            Log.sessionStartTime = Date().time / 1000
        }
    }
}
