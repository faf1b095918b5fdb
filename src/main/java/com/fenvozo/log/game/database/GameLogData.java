package com.fenvozo.log.game.database;

/** One row of game_log_table (schema: data TEXT, id INTEGER autoincrement): a game log's JSON text. */
public final class GameLogData {
    public final String data;
    public long id;

    public GameLogData(String data) {
        this.data = data;
    }
}
