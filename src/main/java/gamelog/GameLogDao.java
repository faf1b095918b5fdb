/*
 * Offers the insert, batch delete, count and oldest-rows read of game_log_table. All four public
 * fields must be set before any call, because each method uses them directly. insert and delete
 * each run in their own transaction, so a batch delete removes all of its rows or none.
 */
package gamelog;

import androidx.room.RoomDatabase;

import com.fenvozo.log.game.database.GameLogData;

import java.util.List;

/** The game-log database's DAO (built by GameLogDatabase_Impl.getLogDao). */
public final class GameLogDao {
    public RoomDatabase database;
    public GameLogBindings bindings;
    public GameLogStatements statements;
    public GameLogQueries queries;

    public GameLogDao(int kind) {
    }

    public void insert(GameLogData row) {
        // Room throws here when called on the main thread, unless the database allows main-thread
        // queries.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            bindings.insert(row);
            database.setTransactionSuccessful();
        } finally {
            // In finally: if an exception skipped setTransactionSuccessful, ending the transaction
            // rolls it back.
            database.endTransaction();
        }
    }

    public void delete(List<GameLogData> rows) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            statements.handleMultiple(rows);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public int count() {
        return queries.count();
    }

    public List<GameLogData> oldest(int limit) {
        return queries.oldest(limit);
    }
}
