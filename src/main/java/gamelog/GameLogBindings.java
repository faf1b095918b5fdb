/*
 * Binds one GameLogData's data and id to the insert statement; Room's EntityInsertionAdapter runs
 * it for each row it inserts.
 */
package gamelog;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvozo.log.game.database.GameLogData;

/** Inserts rows into game_log_table. */
public final class GameLogBindings extends EntityInsertionAdapter<GameLogData> {
    public GameLogBindings(RoomDatabase database, int kind) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // nullif turns an id of 0, as a new GameLogData has, into NULL so SQLite assigns the next
        // rowid; OR ABORT fails the insert on a constraint conflict.
        return "INSERT OR ABORT INTO `game_log_table` (`data`,`id`) VALUES (?,nullif(?, 0))";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, GameLogData row) {
        statement.bindString(1, row.data);
        statement.bindLong(2, row.id);
    }
}
