package com.fenvozo.log.game.database

import dao.GameLogDao
import q0.m_2

abstract class GameLogDatabase : m_2() {
    abstract fun getLogDao(): GameLogDao

    companion object {
        /**
         * Shared database instance; volatile so a value set on one thread is seen by others.
         */
        @JvmField
        @Volatile
        var instance: GameLogDatabase? = null
    }
}
