/*
 * Stores log entries on the device and later uploads them in batches. logEntry holds
 * Logger.flushMutex while saveLog runs on the IO dispatcher. saveLog wraps the entry in a client
 * snapshot (time, device, app, metadata and an optional user). It keeps the result as inline JSON
 * in the DAO or, when large, as an encrypted file whose path the DAO keeps. saveLog reports
 * whether the stored count has reached batchLimit, and if so logEntry calls Logger.flush after
 * releasing the lock. sendLog reads up to batchLimit records, drops unreadable ones, sends the
 * rest through sender, and deletes the whole batch, with the sending flag letting only one upload
 * run at a time.
 */
package app.logging

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.device.Device
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogEntry
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogParams
import com.fenvozo.base.log.model.LogRecord
import com.fenvozo.base.log.model.LogTagLevel
import com.fenvozo.base.log.model.LogTagString
import com.fenvozo.base.log.model.LogTags
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

internal class LogRepositoryCoroutine {
    suspend fun logEntry(log: LogEntry) {
        var shouldFlush = false

        Logger.flushMutex.withLock {
            // This return leaves logEntry entirely while withLock still releases the mutex, so
            // when Logger.delegate is null nothing is saved and no flush happens.
            val delegate = Logger.delegate ?: return
            shouldFlush = withContext(Dispatchers.IO) {
                // 세부적인 log 저장은 IO Dispatcher에서 수행
                delegate.saveLog(log)
            }
        }

        // shouldFlush is set inside the lock, but flush runs only after withLock has returned, so
        // Logger.flush is never called while this coroutine holds flushMutex.
        if (shouldFlush) {
            Logger.flush()
        }
    }

    /**
     * Returns true when the DAO holds at least batchLimit rows after this attempt, even when the
     * entry itself could not be stored, so the caller flushes whenever the backlog is full.
     */
    private suspend fun LogRepository.saveLog(log: LogEntry): Boolean {
        val data = JSONObject()
        try {
            data.apply {
                put("level", log.level.value)
                put("name", log.name)
                put(
                    "tags",
                    JSONArray(
                        log.tags.map {
                            // Each tag becomes a plain value in the array: a level tag contributes
                            // its level's value, a string tag its string.
                            when (it) {
                                is LogTagLevel -> it.level.value
                                is LogTagString -> it.value
                            }
                        }
                    )
                )
                put("data", log.data)
            }
        } catch (e: JSONException) {
            // On JSONException, data keeps the fields put before the failure and saving continues
            // with that partial object.
            Logger.traceWithDefaults(LogLevel.TEST, "LogPayload.toJSONObject", exception = e)
        }

        // Device 정보 수집
        fun NativeEndpoint.buildDeviceJson(): JSONObject = JSONObject().apply {
            putIgnoreException("id", Device.getDeviceId(context))
            putIgnoreException("name", Device.getDeviceName())
            putIgnoreException("os_name", Device.getOsName())
            putIgnoreException("os_version", Device.getOsVersion())
            putIgnoreException("external_id", Device.getExternalId())
        }

        // App 정보 수집
        fun AppInfo.buildAppInfoJson(): JSONObject = JSONObject().apply {
            putIgnoreException("id", Constants.get("service_id", "APP_ID"))
            putIgnoreException("version", Utils.getAppVersion(context))
            putIgnoreException("sdk_version", "2.9.0")
            putIgnoreException("market_game_id", context.packageName)

            // isFirstExecute is cached on AppInfo, so preferences are read only while it is still
            // null; a stored "1" gives true, any other stored value false, and no stored value
            // true.
            val firstExecute = if (isFirstExecute != null) {
                isFirstExecute
            } else {
                val prefs = context.getSharedPreferences("com.fenvozo.log", Context.MODE_PRIVATE)
                val storedValue = prefs.get(context, "logInitCount", null)
                if (storedValue != null) {
                    isFirstExecute = (storedValue == "1")
                } else {
                    isFirstExecute = true
                }
                isFirstExecute
            }
            // Comparing with true turns a null into false.
            putIgnoreException("is_first_execute", firstExecute == true)
        }

        fun buildClientLogSnapshot(now: Long): JSONObject = JSONObject().apply {
            // yyyy-MM-dd'T'HH:mm:ss.SSS'Z' 형식 (Java SimpleDateFormat 사용)
            val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                // Formatting in UTC makes the literal 'Z' correct; for example now = 0 gives
                // "1970-01-01T00:00:00.000Z". The formatter is local to each call, so no
                // SimpleDateFormat instance is shared between threads.
                timeZone = TimeZone.getTimeZone("UTC")
            }
            putIgnoreException("timestamp", dateFormat.format(Date(now)))

            // Timezone (e.g, "Asia/Seoul" 형식)
            putIgnoreException("timezone", TimeZone.getDefault().id)
            // Environment
            putIgnoreException("environment", Constants.get("environment", "live"))
            // Transaction ID
            putIgnoreException("transaction_id", Device.getTransactionId())

            // Device information
            val deviceJson = environment.endpoint.buildDeviceJson()
            putIgnoreException("device", deviceJson)

            // App information
            val appJson = environment.appInfo.buildAppInfoJson()
            putIgnoreException("app", appJson)

            // GDS metadata
            val gdsJson = LogEnvironment.buildGdsJson()
            putIgnoreException("gds", gdsJson)

            // User information (optional)
            environment.user?.let { user ->
                putIgnoreException("user", user)
            }
        }

        // The snapshot records the time and environment at save time, not at send time.
        val snapshot = buildClientLogSnapshot(System.currentTimeMillis())

        // Each stored record has the shape {"client_info": snapshot, "client_log": data}, which
        // sendLog parses back into one JSONObject per record.
        val clientInfo = JSONObject().apply {
            putIgnoreException("client_info", snapshot)
            putIgnoreException("client_log", data)
        }

        val logString = try {
            clientInfo.toString()
        } catch (e: OutOfMemoryError) {
            // The placeholder text is stored in place of the entry; it is not JSON, so sendLog's
            // parse throws and the record is treated as invalid.
            Logger.traceWithDefaults(LogLevel.TEST, "LogRepository.saveLog", data = LogParams.param("log_string", "OOM"))
            "Log is too large to process"
        }

        val currentTimestamp = System.currentTimeMillis()
        val dao = logDao

        // Size가 1MB를 넘으면 무조건 파일로 저장
        val logRecord = if (logString.toByteArray(Charsets.UTF_8).size > 1048576) {
            val encryptedLogString = Utils.encryptByAES(endpoint.context, logString)
            // Millisecond time plus a random UUID keeps names apart when several large entries are
            // saved in the same millisecond.
            val fileName = "sdk_log_" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".log"
            val fileToPost = File(endpoint.context.filesDir, fileName)
            val filePath = try {
                fileToPost.writeText(encryptedLogString)
                // The path is kept only if the file exists after writing; an IOException or a
                // missing file yields null.
                fileToPost.absolutePath.takeIf { File(it).exists() }
            } catch (e: IOException) {
                null
            }

            if (filePath != null) {
                Logger.traceWithDefaults(LogLevel.TEST, "LogRepository.saveLog", tags = LogTags.tag("fileLog"), data = LogParams.param("log_name", log.name))
                // 파일 로그는 JSON 없이 패스만 저장 (filePath)
                LogRecord(filePath = filePath, json = null, timestamp = currentTimestamp)
            } else {
                null
            }
        } else {
            // 1MB 이하는 무조건 DB에 JSON 통째로 저장
            LogRecord(filePath = null, json = logString, timestamp = currentTimestamp)
        }

        // When the file could not be written, the entry is dropped without any DAO row.
        if (logRecord == null) {
            // 파일 기록조차 실패한 예외 상황
            return dao.count() >= batchLimit
        }

        // Unified insert path with single count check
        val inserted = try {
            // insertLimited gets insertLimit and returns whether the row was added; false is
            // traced below and the entry is dropped.
            dao.insertLimited(logRecord, insertLimit)
        } catch (e: Exception) {
            Logger.traceWithDefaults(
                LogLevel.TEST,
                "LogRepository.saveLog",
                exception = e,
                data = mapOf("reason" to "Room insert failed", "log_size" to logString.length),
            )
            // A failed insert also drops the entry but still reports the backlog state to the
            // caller.
            return dao.count() >= batchLimit
        }

        if (!inserted) {
            Logger.traceWithDefaults(
                LogLevel.TEST, "LogRepository.saveLog",
                data = mapOf("reason" to "Max log count (100) reached")
            )
        }

        // count query는 insertLimited() 전/후가 아니라 여기서 "한 번만" 수행한다.
        return dao.count() >= batchLimit
    }

    suspend fun LogRepository.sendLog() {
        if (!Logger.remoteEnabled) {
            return
        }

        // compareAndSet makes a concurrent caller return at once, and every return inside the try
        // passes through finally, which clears the flag.
        if (!sending.compareAndSet(false, true)) {
            return
        }

        try {
            // getBatch is bounded by batchLimit, so one call uploads at most that many records and
            // leaves the rest for a later call.
            val batch = logDao.getBatch(batchLimit)
            if (batch.isEmpty()) {
                return
            }

            val entries = ArrayList<JSONObject>(batch.size)
            val invalidRecordTimestamps = mutableListOf<LogRecord>()
            // processedRecords is the same list as batch, so it also holds the records found
            // invalid below.
            val processedRecords = batch

            for (record in batch) {
                try {
                    // filePath가 있으면 파일에서, 없으면 저장된 JSON에서 읽음
                    val jsonStr = if (record.filePath != null) {
                        endpoint.readLogFile(record.filePath)
                    } else {
                        record.json
                    }
                    // A null or empty string, from a missing JSON column or an empty file read,
                    // marks the record invalid, as does any exception while reading or parsing.
                    if (!jsonStr.isNullOrEmpty()) {
                        entries.add(JSONObject(jsonStr))
                    } else {
                        invalidRecordTimestamps.add(record)
                        Logger.traceWithDefaults(LogLevel.TEST, "LogRepository.sendLog", data = mapOf("log_string" to "empty"))
                    }
                } catch (e: Exception) {
                    Logger.traceWithDefaults(LogLevel.TEST, "LogRepository.sendLog", exception = e, data = mapOf("file_path" to record.filePath))
                    invalidRecordTimestamps.add(record)
                }
            }

            if (invalidRecordTimestamps.isNotEmpty()) {
                // deleteByIds receives the records' timestamp values as their keys.
                logDao.deleteByIds(invalidRecordTimestamps.map { it.timestamp })

                // 읽지 못한 레코드의 파일 삭제
                for (record in invalidRecordTimestamps) {
                    record.filePath?.let { path ->
                        val f = File(path)
                        if (f.exists()) {
                            f.delete()
                        }
                    }
                }
            }

            // Here every record of the batch was invalid and has already been deleted, so nothing
            // is sent.
            if (entries.isEmpty()) {
                return
            }

            val success = sender.send(entries)

            // A failed send is only traced; the records are still deleted below, so that batch is
            // not retried.
            if (!success) {
                Logger.traceWithDefaults(LogLevel.TEST, "LogRepository.sendLog", tags = LogTags.tag("failed"))
            }

            // 전송 성공 여부와 관계없이 처리된 레코드의 파일 삭제
            for (record in processedRecords) {
                record.filePath?.let { path ->
                    val f = File(path)
                    if (f.exists()) {
                        f.delete()
                    }
                }
            }

            // 최종적으로 무조건 삭제 (ID 기반 삭제)
            logDao.deleteByIds(processedRecords.map { it.timestamp })
        } finally {
            sending.set(false)
        }
    }
}
