package logstore;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** The insert statement of log_table (binds data, then 0 for a new id). */
public final class StatementFactory extends SharedSQLiteStatement {
    public StatementFactory(RoomDatabase database, int kind) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR ABORT INTO `log_table` (`data`,`id`) VALUES (?,nullif(?, 0))";
    }
}
