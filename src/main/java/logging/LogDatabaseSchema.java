/*
 * Describes to Room one of three single-table log databases, chosen by kind. It creates that table
 * and Room's master table when the file is new, drops the table on demand, and checks on open that
 * the table found on disk matches the expected columns. The constructor that takes Room's
 * implementation class fixes kind 0 at schema version 3, while the two-argument one takes any kind
 * at version 1. Each branch writes its own identity hash into room_master_table, so Room can tell
 * the schemas apart.
 */
package logging;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fenvozo.log.LogRoomDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class LogDatabaseSchema extends RoomOpenHelper.Delegate {
    // Selects the schema: 0 log_table, 1 game_log_table, otherwise sdk_log_table.
    public int kind;
    public RoomDatabase database;
    /**
     * Passed to the Delegate superclass as the schema version Room compares with the version
     * stored in the file.
     */
    public final int version;

    /**
     * Room's implementation class always gets the log_table schema, declared at version 3.
     */
    public LogDatabaseSchema(LogRoomDatabase_Impl implVar) {
        this(3);
        this.kind = 0;
        this.database = implVar;
    }

    public LogDatabaseSchema(RoomDatabase dataBase, int kind) {
        // Chains to the version constructor with 1, so every kind set through this constructor is
        // declared at version 1.
        this(1);
        this.kind = kind;
        this.database = dataBase;
    }

    public LogDatabaseSchema(int version) {
        super(version);
        this.version = version;
    }

    public final void dropAllTables(SupportSQLiteDatabase connection) {
        // Only the one table chosen by kind is dropped; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `" + (kind == 0 ? "log_table" : kind == 1 ? "game_log_table" : "sdk_log_table") + "`");
    }

    public final void onCreate(SupportSQLiteDatabase connection) {
    }

    // Nothing observes these tables, so the invalidation tracker is left uninitialised.
    public final void onOpen(SupportSQLiteDatabase connection) {
    }

    /**
     * Room runs this when the database file is new; each statement uses IF NOT EXISTS or INSERT OR
     * REPLACE, so running it again changes nothing.
     */
    public final void createAllTables(SupportSQLiteDatabase connection) {
        switch (kind) {
            case 0:
                connection.execSQL("CREATE TABLE IF NOT EXISTS `log_table` (`data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Row 42 holds the identity hash that Room checks on open to detect a schema that
                // changed without a version change.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '96eda8e5824e6579c3893b244964c1cd')");
                break;
            case 1:
                connection.execSQL("CREATE TABLE IF NOT EXISTS `game_log_table` (`data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '664f94c4c8d664a8f7f9e437d1fc9325')");
                break;
            default:
                // Unlike the other two tables, sdk_log_table allows null filePath and content;
                // only timestamp and id are NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `sdk_log_table` (`filePath` TEXT, `content` TEXT, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f5a57e8e1c6f0e471aab2c452ff398f')");
                break;
        }
    }

    /**
     * Builds the expected TableInfo for the chosen table and compares it with what TableInfo.read
     * finds on disk. Equality covers columns, foreign keys and indices, the last two given here as
     * empty sets, so an extra index on disk also fails the check. On a mismatch the message
     * carries both descriptions.
     */
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase connection) {
        switch (kind) {
            case 0: {
                HashMap mapOf = new HashMap(2);
                // Column arguments are name, type, NOT NULL, primary-key position (0 for none, 1
                // for the first key column), default value and a source marker; here data is a
                // non-null TEXT column outside the key.
                mapOf.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
                mapOf.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo expected = new TableInfo("log_table", mapOf, hashSet, hashSet2);
                TableInfo found = TableInfo.read(connection, "log_table");
                return !expected.equals(found)
                        ? new RoomOpenHelper.ValidationResult(false, "log_table(com.fenvozo.log.room.PlatformLogData).\n Expected:\n" + expected + "\n Found:\n" + found)
                        : new RoomOpenHelper.ValidationResult(true, (String) null);
            }

            case 1: {
                HashMap mapOf2 = new HashMap(2);
                mapOf2.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
                mapOf2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo expected = new TableInfo("game_log_table", mapOf2, hashSet3, hashSet4);
                TableInfo found = TableInfo.read(connection, "game_log_table");
                return !expected.equals(found)
                        ? new RoomOpenHelper.ValidationResult(false, "game_log_table(com.fenvozo.log.game.database.GameLogData).\n Expected:\n" + expected + "\n Found:\n" + found)
                        : new RoomOpenHelper.ValidationResult(true, (String) null);
            }

            default: {
                // Four columns, so the map is sized 4; id at primary-key position 1 matches the
                // AUTOINCREMENT key created above.
                HashMap mapPut = new HashMap(4);
                mapPut.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
                mapPut.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                mapPut.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                mapPut.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                TableInfo expected = new TableInfo("sdk_log_table", mapPut, hashSet7, hashSet8);
                TableInfo found = TableInfo.read(connection, "sdk_log_table");
                return !expected.equals(found)
                        ? new RoomOpenHelper.ValidationResult(false, "sdk_log_table(com.fenvozo.base.log.room.LogEntity).\n Expected:\n" + expected + "\n Found:\n" + found)
                        : new RoomOpenHelper.ValidationResult(true, (String) null);
            }
        }
    }
}
