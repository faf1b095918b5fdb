/*
 * Room database that exposes the game log DAO and keeps one shared instance in a volatile static
 * field.
 */
package com.fenvozo.log.game.database

import gamelog.GameLogDao
import androidx.room.RoomDatabase

abstract class GameLogDatabase : RoomDatabase() {
    abstract fun getLogDao(): GameLogDao

    companion object {
        @JvmField
        @Volatile
        var instance: GameLogDatabase? = null
    }
}
