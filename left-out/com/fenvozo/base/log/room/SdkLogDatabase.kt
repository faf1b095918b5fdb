/*
 * Room database base class that exposes LogDao and a volatile companion slot for one instance.
 */
package com.fenvozo.base.log.room

import androidx.room.RoomDatabase
import logstore.LogDao

abstract class SdkLogDatabase: RoomDatabase() {
    abstract fun logDao(): LogDao

    companion object {
        @Volatile
        var instance: SdkLogDatabase? = null
    }
}
