/*
 * Abstract Room database for the log store: it exposes the repository DAO, keeps a shared instance
 * slot, and declares the schema migration descriptors.
 */
package com.fenvozo.log

import androidx.room.RoomDatabase
import app.log.PlatformLogRepository
import logging.Triplet

internal abstract class LogRoomDatabase : RoomDatabase() {
    abstract fun logDao(): PlatformLogRepository

    companion object {
        /**
         * Marked volatile so that an instance assigned on one thread is seen by the others.
         */
        @Volatile var Instance: LogRoomDatabase? = null

        // Schema migrations: version 1 to 2 and version 2 to 3
        val Migration1To2 = Triplet(1, 2, 0)
        val Migration2To3 = Triplet(2, 3, 1)
    }
}
