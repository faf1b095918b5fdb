/*
 * Keeps encrypted log rows in a Room table and uploads them in batches. An instance built with the
 * Context constructor owns the flush flag, the upload path and, in secondary, a kind-0 repository
 * that wraps LogRoomDatabase_Impl with the row count, the insert statement and the deleter.
 * saveLog encrypts and inserts one row and, when the count reaches a clamped threshold, calls
 * flushLogs on the same thread. flushLogs posts the oldest rows as a JSON array and deletes each
 * batch that is accepted or cannot be parsed. Both methods query the database and so must run off
 * the main thread.
 */
package app.log;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.network.HttpMethod;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.network.Response;
import com.fenvozo.base.result.Result;
import com.fenvozo.log.LogRoomDatabase;
import com.fenvozo.log.LogRoomDatabase_Impl;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.JobKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logdata.LogDao;
import logstore.LogDeleter;
import logstore.StatementFactory;

public class PlatformLogRepository {
    public static PlatformLogRepository instance;
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object tertiary;

    public PlatformLogRepository(int kind) {
        this.kind = kind;
    }

    public PlatformLogRepository(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
    }

    /**
     * Kind 7 pairs the DAO with a coroutine scope whose dispatcher is its own new single-thread
     * executor.
     */
    public PlatformLogRepository(LogDao logDao) {
        this.kind = 7;
        this.primary = logDao;
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        Intrinsics.checkNotNullExpressionValue(newSingleThreadExecutor, "newSingleThreadExecutor(...)");
        this.secondary = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(ExecutorsKt.from(newSingleThreadExecutor)));
    }

    public PlatformLogRepository(Context context, int kind) {
        this.kind = kind;
                // Lets flushLogs run at most one flush at a time on this instance.
                this.primary = new AtomicBoolean();
                LogRoomDatabase logRoomDatabase = LogRoomDatabase.Companion.getInstance();
                // An existing LogRoomDatabase instance is reused. Otherwise the database is built
                // under the class lock and stored there (LogRoomDatabase's migrations name only
                // their versions, there is no migration body to add).
                if (logRoomDatabase == null) {
                    synchronized (LogRoomDatabase.class) {
                        logRoomDatabase = LogRoomDatabase.Companion.getInstance();
                        if (logRoomDatabase == null) {
                        Context applicationContext = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        RoomDatabase.Builder builder = Room.databaseBuilder(applicationContext, LogRoomDatabase.class, "log_database");
                        logRoomDatabase = (LogRoomDatabase) builder.build();
                        LogRoomDatabase.Companion.setInstance(logRoomDatabase);
                        }
                    }
                }
                // saveLog and flushLogs cast this value to the kind-0 repository holding the
                // database, insert statement and deleter.
                this.secondary = logRoomDatabase.logDao();
                // Appended to log_url to form the upload address.
                this.tertiary = "/multiline/std_stove";
    }

    public PlatformLogRepository(LogRoomDatabase_Impl database) {
        // Kind 0 holds the database and the insert and delete helpers used by saveLog and
        // flushLogs.
        this.kind = 0;
        this.primary = database;
        this.secondary = new StatementFactory(database, 1);
        this.tertiary = new LogDeleter(database, 1);
    }

    public int countLogs() {
        // An empty cursor gives 0. Room throws if this is called on the main thread, and the
        // cursor and pooled query are released in finally.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM log_table", 0);
        RoomDatabase database = (LogRoomDatabase_Impl) this.primary;
        database.assertNotMainThread();
        Cursor cursor = database.query(query, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public void saveLog(Context context, String message) {
        PlatformLogRepository repository = (PlatformLogRepository) this.secondary;
        Intrinsics.checkNotNullParameter(context, "context");
        // The message is encrypted before the try, so an encryption failure reaches the caller,
        // while later failures are logged at ERROR and swallowed.
        String log = com.fenvozo.base.util.Utils.INSTANCE.encryptByAES(context, message);
        try {
            RoomDatabase database = (LogRoomDatabase_Impl) repository.primary;
            database.assertNotMainThread();
            database.beginTransaction();
            try {
                SharedSQLiteStatement statementFactory = (StatementFactory) repository.secondary;
                SupportSQLiteStatement writer = statementFactory.acquire();
                try {
                    writer.bindString(1, log);
                    writer.bindLong(2, 0L);
                    writer.executeInsert();
                } finally {
                    statementFactory.release(writer);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // The threshold is minimum_log_fire_count clamped to 1..50, so 200 becomes 50 and 0
            // becomes 1; reaching it flushes at once on this thread.
            if (repository.countLogs() >= RangesKt.coerceIn(Constants.INSTANCE.get("minimum_log_fire_count", 50), 1, 50)) {
                flushLogs(context);
            }
        } catch (Exception e) {
            Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.ERROR, "PlatformLogRepository.saveLog", null, null, e, 12);
        }
    }

    // Sends stored logs in batches and deletes each batch once the server accepted it
    public void flushLogs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AtomicBoolean flushing = (AtomicBoolean) this.primary;
        // A flush that is already running makes this call return at once. The flag is cleared
        // when this call ends.
        if (!flushing.compareAndSet(false, true)) {
            return;
        }
        try {
        PlatformLogRepository repository = (PlatformLogRepository) this.secondary;
        // With no stored rows nothing is sent; the finally below clears the flag.
        if (repository.countLogs() == 0) {
            return;
        }
        while (true) {
            // The batch size uses the same clamp as saveLog, and rows are read oldest first by id,
            // so 70 rows with a limit of 50 are sent as 50 and then 20.
            int limit = RangesKt.coerceIn(Constants.INSTANCE.get("minimum_log_fire_count", 50), 1, 50);
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from log_table  ORDER BY id ASC limit ?", 1);
            query.bindLong(1, limit);
            RoomDatabase database = (LogRoomDatabase_Impl) repository.primary;
            database.assertNotMainThread();
            Cursor cursor = database.query(query, null);
            ArrayList<GroupMessageTask> logs;
            try {
                int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                logs = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Each row keeps its id so deleteLogs can remove the whole batch, including
                    // rows that fail to parse below.
                    GroupMessageTask logInfo = new GroupMessageTask(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                    logInfo.id = cursor.getLong(idIndex);
                    logs.add(logInfo);
                }
            } finally {
                cursor.close();
                query.release();
            }
            if (logs.isEmpty()) {
                break;
            }
            JSONArray jsonArray = new JSONArray();
            for (GroupMessageTask logInfo : logs) {
                try {
                    String decrypted = com.fenvozo.base.util.Utils.INSTANCE.decryptByAES(context, logInfo.data);
                    jsonArray.put(new JSONObject(decrypted));
                } catch (JSONException ignored) {
                }
            }
            // If no row in the batch parses, those rows are deleted and the next batch is read.
            if (jsonArray.length() == 0) {
                database.beginTransaction();
                try {
                    ((LogDeleter) repository.tertiary).deleteLogs(logs);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                continue;
            }
            String serverUrl = Constants.INSTANCE.get("log_url", "https://logs.81plug.com") + ((String) this.tertiary);
            Intrinsics.checkNotNullParameter(serverUrl, "serverUrl");
            HttpMethod method = HttpMethod.POST;
            String string = jsonArray.toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            Charset charset = Charsets.UTF_8;
            byte[] bytes = string.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            Request request = new Request(serverUrl, method, bytes, "application/json").setModule("Log")
                    .setVersion("2.9.0");
            Response response = Network.INSTANCE.performRequest(context, request, true);
            Result result = null;
            // Only a JSON body whose result field is 200 counts as success. A null response,
            // another result or an unparsable body becomes ServerError 5001, which ends the loop
            // and keeps the batch.
            if (response != null) {
                try {
                    byte[] body = response.getBody();
                    String responseText = new String(body, charset);
                    result = new JSONObject(responseText).getInt("result") == 200 ? Result.Companion.getSuccessResult()
                            : new Result("com.fenvozo.log", 5001, "ServerError");
                } catch (JSONException ignored) {
                }
            }
            if (result == null) {
                result = new Result("com.fenvozo.log", 5001, "ServerError");
            }
            if (!result.isSuccessful()) {
                break;
            }
            database.assertNotMainThread();
            // Rows are deleted only after the server accepted them, inside a transaction, and the
            // loop then reads the next batch.
            database.beginTransaction();
            try {
                ((LogDeleter) repository.tertiary).deleteLogs(logs);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        } finally {
            // Runs on every exit, so an exception during a flush does not block later flushes.
            flushing.set(false);
        }
    }

}
