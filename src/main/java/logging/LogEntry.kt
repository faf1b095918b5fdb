package logging

import com.fenvozo.base.log.model.LogLevel
import org.json.JSONObject

/** A tag of a log entry: a LogTag or a plain string, as the callers pass them. */
typealias LogTagType = Any

/** One SDK diagnostic log entry, as Logger.trace builds it and hands it to its delegate. */
data class LogEntry(val level: LogLevel, val name: String, val tags: List<LogTagType>, val data: JSONObject)
