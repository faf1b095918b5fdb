/*
 * Runs the two reads of game_log_table. Each acquires a RoomSQLiteQuery from Room's pool and
 * releases it in finally, and each cursor is closed by try-with-resources.
 */
package gamelog;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import com.fenvozo.log.game.database.GameLogData;

import java.util.ArrayList;
import java.util.List;

/** The reads of game_log_table: the row count and the oldest rows first. */
public final class GameLogQueries {
    private final RoomDatabase database;

    public GameLogQueries(RoomDatabase database, int kind) {
        this.database = database;
    }

    public int count() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM game_log_table", 0);
        database.assertNotMainThread();
        try (Cursor cursor = database.query(query, null)) {
            // COUNT always returns one row, 0 for an empty table; the 0 fallback covers a cursor
            // with no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            query.release();
        }
    }

    public List<GameLogData> oldest(int limit) {
        // Ids come from an autoincrement key, so ascending id is insertion order. Example: ids 4,
        // 7 and 9 with limit 2 give rows 4 and 7. A limit of 0 gives none, and in SQLite a
        // negative limit means no limit.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM game_log_table ORDER BY id ASC LIMIT ?", 1);
        query.bindLong(1, limit);
        database.assertNotMainThread();
        try (Cursor cursor = database.query(query, null)) {
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            List<GameLogData> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                GameLogData row = new GameLogData(cursor.getString(dataIndex));
                // The id is set after construction because the constructor takes only data; delete
                // matches rows by this id.
                row.id = cursor.getLong(idIndex);
                rows.add(row);
            }
            return rows;
        } finally {
            query.release();
        }
    }
}
