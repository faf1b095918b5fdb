/*
 * Turns trace calls into a JSON payload and a Logcat message, then sends each entry to a
 * LogRepository delegate, drops it or queues it. Entries wait in pendingLogs, capped at 50, until
 * remoteEnabled and remoteFlag settle how they are handled. flush, updatePolicy and logInitTask
 * drain the queue through flushLogs, which sends entries one at a time through the delegate.
 * setUserInfo merges user fields into the delegate's log context.
 */
package com.fenvozo.base.log

import android.util.Log
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogEntry
import logging.LogTagType
import org.json.JSONArray
import org.json.JSONObject
import logdelegate.LogRepository

object Logger {
    @Keep
    const val USER_INFO_CHARACTER_NO_KEY = "character_no"

    @Keep
    const val USER_INFO_GUID_KEY = "guid"

    @Keep
    const val USER_INFO_MEMBER_NO_KEY = "member_no"

    @Keep
    const val USER_INFO_PROVIDER_CODE_KEY = "provider_code"

    @Keep
    const val USER_INFO_WORLD_ID_KEY = "world_id"

    /**
     * SupervisorJob keeps one failed send from cancelling the others launched in this scope.
     */
    var scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val mutex = kotlinx.coroutines.sync.Mutex()
    var delegate: LogRepository? = null
    /**
     * Stays null until it is set from outside, and while it is null trace queues every entry that
     * is not TEST.
     */
    var remoteFlag: Boolean? = null
    var remoteEnabled: Boolean = false
    
    var flushJob: kotlinx.coroutines.Job? = null
    private val flushMutex = kotlinx.coroutines.sync.Mutex()

    @Volatile
    private var pendingLogs = ArrayList<LogEntry>()

    @Keep
    fun flush() {
        // Returns at once. The drain runs in the logger scope, so it stops if that scope is
        // cancelled.
        scope.launch(Dispatchers.IO) {
            flushLogs()
        }
    }

    // Sends queued entries one by one; flushes whenever the delegate reports it should.
    private suspend fun flushLogs() {
        // Takes a snapshot and empties the queue under the lock, so entries traced during this
        // send go to the next flush.
        val logsToSend = synchronized(this) {
            val copy = pendingLogs.toList()
            pendingLogs.clear()
            copy
        }

        for ((index, logEntry) in logsToSend.withIndex()) {
            var shouldFlush = false
            // This serializes sends across flushes that run at the same time. With no delegate,
            // entries are dropped. If the scope is cancelled, the unsent entries go back to the queue.
            try {
                flushMutex.withLock {
                    val delegate = delegate
                    shouldFlush = if (delegate != null) {
                        withContext(Dispatchers.IO) { delegate.remoteTrace(logEntry) }
                    } else {
                        false
                    }
                }
            } catch (e: CancellationException) {
                // Puts the unsent tail, starting at the current entry, back at the head of the
                // queue to keep the order. For example, with 5 entries at index 2, entries 2 to 4
                // go back ahead of anything queued in the meantime.
                synchronized(this) { pendingLogs.addAll(0, logsToSend.subList(index, logsToSend.size)) }
                throw e
            }

            if (shouldFlush) {
                // flush launches a new coroutine and returns at once, so the rest of this batch
                // keeps sending alongside it.
                flush()
            }
        }
    }

    @Keep
    fun setUserInfo(userInfo: JSONObject?) {
        // With no delegate set, the call does nothing and the user info is not kept for later.
        delegate?.let {
            val logContext = it.logContext
            val currentUserInfo = logContext.userInfo
            // A null argument clears the user info. Otherwise the new keys are written over a copy
            // of the current ones, so {guid: a, world_id: 1} merged with {world_id: 2} gives
            // {guid: a, world_id: 2}.
            logContext.userInfo = if (userInfo == null) null else if (currentUserInfo == null) JSONObject(userInfo.toString()) else
                JSONObject(currentUserInfo.toString()).also {
                    userInfo.keys().forEach { str ->
                        it.put(str, userInfo.get(str))
                    }
                }
        }
    }

    @Keep
    fun trace(level: LogLevel = LogLevel.DEBUG, name: String, tags: List<LogTagType> = emptyList(), data: Map<String, Any?> = mapOf(), exception: Exception? = null) {

        // Entries about the crash-log endpoint are renamed with the URL, lose their url key and
        // are traced again at TEST level without the exception. That way they reach Logcat at most
        // and are never sent or queued.
        if ((data["url"] as String?)?.endsWith("/crash-log/v2.0/log") == true) {
            val crashLogName = "CrashLog ${data["url"]}"
            val filteredData = data.toMutableMap().apply { remove("url") }
            Logger.trace(
                level = LogLevel.TEST,
                name = crashLogName,
                tags = tags,
                data = filteredData
            )
            return
        }

        val dataJson = JSONObject()
        data.forEach { (key, value) ->
            if (value != null) {
                // Maps and lists are wrapped in org.json types so they serialize as nested JSON.
                // Null values are left out entirely.
                val jsonValue = when (value) {
                    is Map<*, *> -> JSONObject(value)
                    is List<*> -> JSONArray(value)
                    else -> value
                }
                dataJson.putIgnoreException(key, jsonValue)
            }
        }

        if (exception != null) {
            dataJson.putIgnoreException("error", exception.toString())
            dataJson.putIgnoreException("error_message", exception.message)
            dataJson.putIgnoreException("error_type", exception.javaClass.name)
        }

        val log = LogEntry(level, name, tags, dataJson)

        val tagsString = tags.joinToString(", ") { it.toString() }
        val logBuilder = StringBuilder("🍀\n")
        // A fresh Throwable records the current call stack. The frame at index 6 is appended, or
        // "null" when the stack is shorter.
        val trace = Throwable().fillInStackTrace()
        logBuilder
            .append(name)
            .append('\n')
            .append(tagsString)
            .append('\n')
            .append(dataJson.toString().replace("\\/", "/"))
            .append('\n')
            .append(trace.stackTrace.getOrNull(6))
            .append("}\n🍀")
        val logString = logBuilder.toString()

        when (level) {
            LogLevel.TEST -> if (Log.isLoggable("stove-sdk", Log.VERBOSE)) Log.v("stove-sdk", logString)
            // DEBUG entries print at INFO priority when the debug constant is on, and at DEBUG
            // priority otherwise. Each branch prints only if Log.isLoggable allows that priority
            // for the tag, and levels not listed print nothing.
            LogLevel.DEBUG -> if (Constants.get("debug", false)) {
                if (Log.isLoggable("stove-sdk", Log.INFO)) Log.i("stove-sdk", logString)
            } else if (Log.isLoggable("stove-sdk", Log.DEBUG)) {
                Log.d("stove-sdk", logString)
            }
            LogLevel.INFO -> if (Log.isLoggable("stove-sdk", Log.INFO)) Log.i("stove-sdk", logString)
            LogLevel.ERROR -> if (Log.isLoggable("stove-sdk", Log.ERROR)) Log.e("stove-sdk", logString)
            else -> {}
        }

        // TEST entries are Logcat-only and are never sent or queued.
        if (level == LogLevel.TEST) {
            return
        }

        // If remote logging is enabled and the flag is known, true sends the entry at once and
        // false drops it. In every other case, or while the scope is cancelled, the entry is queued.
        if (remoteEnabled) {
            val flag = remoteFlag
            if (flag != null && (!flag || scope.isActive)) {
                // The send runs on its own coroutine. If the delegate is null by the time it runs,
                // the entry is lost.
                if (flag) scope.launch(Dispatchers.IO) { delegate?.remoteTrace(log) }
                return
            }
        }

        synchronized(this) {
            // Once 50 entries are waiting, newer ones are discarded until a flush drains the
            // queue.
            if (pendingLogs.size < 50) pendingLogs.add(log)
        }
    }

    /** trace under the name its callers use. */
    fun traceWithDefaults(level: LogLevel = LogLevel.DEBUG, name: String, tags: List<LogTagType> = emptyList(), data: Map<String, Any?> = mapOf(), exception: Exception? = null) =
        trace(level, name, tags, data, exception)

    /** The compiled default-arguments form of trace, as Java callers call it: a null argument takes the default. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun traceWithDefaults(logger: Logger, level: LogLevel?, name: String, tags: List<*>?, data: Map<String, *>?, exception: Exception?, mask: Int) =
        logger.trace(level ?: LogLevel.DEBUG, name, (tags ?: emptyList<Any>()) as List<LogTagType>, (data ?: mapOf<String, Any?>()) as Map<String, Any?>, exception)

    /** trace with the parameter names of its callers. */
    fun log(level: LogLevel = LogLevel.DEBUG, tag: String, tags: List<LogTagType> = emptyList(), params: Map<String, Any?> = mapOf(), throwable: Throwable? = null) =
        trace(level, tag, tags, params, throwable as? Exception ?: throwable?.let { Exception(it) })

    /** The start-up logging task: sends what was queued before the delegate was set. */
    suspend fun logInitTask() = flushLogs()

    @Keep
    fun updatePolicy() {
        // Logged at TEST level, so it appears at most in Logcat.
        Logger.trace(LogLevel.TEST, "Logger.updatePolicy", tags = listOf(LogTag.CALL))

        // flushLogs does not check remoteFlag, so every queued entry is sent through the delegate
        // if one is set, and dropped if not.
        scope.launch(Dispatchers.IO) {
            flushLogs()
        }
    }
}
