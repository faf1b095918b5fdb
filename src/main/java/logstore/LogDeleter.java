/*
 * Room deletion adapter for log_table that binds each row's id to the statement's single
 * placeholder. deleteLogs runs that statement once per row and returns the sum of rows the
 * database removed, so ids no longer present add zero.
 */
package logstore;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.log.GroupMessageTask;

import java.util.List;

/** Deletes sent rows of log_table by id. */
public final class LogDeleter extends EntityDeletionOrUpdateAdapter<GroupMessageTask> {
    public LogDeleter(RoomDatabase database, int kind) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `log_table` WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, GroupMessageTask row) {
        statement.bindLong(1, row.id);
    }

    public int deleteLogs(List<GroupMessageTask> rows) {
        return handleMultiple(rows);
    }
}
