/*
 * Deletes game_log_table rows by primary key; Room's adapter binds each row's id and runs the
 * statement once per row, for example through handleMultiple.
 */
package gamelog;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvozo.log.game.database.GameLogData;

/** Deletes uploaded rows of game_log_table by id. */
public final class GameLogStatements extends EntityDeletionOrUpdateAdapter<GameLogData> {
    public GameLogStatements(RoomDatabase database, int kind) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `game_log_table` WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, GameLogData row) {
        // Only the id is bound, so a row whose id is still 0 matches no stored row and deletes
        // nothing.
        statement.bindLong(1, row.id);
    }
}
