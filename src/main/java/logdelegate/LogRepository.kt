package logdelegate

import android.content.Context
import logging.LogEntry
import org.json.JSONObject

/**
 * Logger's delegate: holds the log context (the user info Logger.setUserInfo merges) and takes the
 * entries Logger flushes. Remote sending of SDK logs is off in this build (Logger.remoteEnabled is
 * never set), so remoteTrace keeps nothing and never asks for another flush.
 */
class LogRepository(val context: Context) {
    class LogContext {
        var userInfo: JSONObject? = null
    }

    val logContext = LogContext()

    fun remoteTrace(log: LogEntry): Boolean = false
}
