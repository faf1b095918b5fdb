/*
 * Room database implementation for the table `game_log_table`. It follows the same pattern as the
 * platform log database, except that its schema is built with the extra argument 1 and it uses a
 * different pair of identity hashes. The invalidation tracker watches only game_log_table. No
 * auto-migrations or specs are declared. getLogDao lazily creates one GameLogDao and wires its
 * database, bindings, statements and queries to this instance before sharing it.
 */
package com.fenvozo.log.game.database;


import logging.LogDatabaseSchema;
import logging.Triplet;

import gamelog.GameLogBindings;
import gamelog.GameLogDao;
import gamelog.GameLogQueries;
import gamelog.GameLogStatements;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


public final class GameLogDatabase_Impl extends GameLogDatabase {
   /**
    * Volatile so that getLogDao's unlocked read only ever sees a DAO whose fields were all
    * assigned before publication.
    */
   public volatile GameLogDao _gameLogDao;

   @Override
   public final void clearAllTables() {
      // Empties game_log_table; no other table is touched.
      getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `game_log_table`");
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap shadowTables = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      return new InvalidationTracker(this, shadowTables, viewTables, "game_log_table");
   }

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      RoomOpenHelper _onCreate = new RoomOpenHelper(configuration, new LogDatabaseSchema(this, 1), "664f94c4c8d664a8f7f9e437d1fc9325", "58d2b78d9f6ff0470bd921e2f02a77ed");
      Context context = configuration.context;
      String name = configuration.name;
      SupportSQLiteOpenHelper.Configuration openConfig = new SupportSQLiteOpenHelper.Configuration(context, name, _onCreate, false, false);
      return configuration.sqliteOpenHelperFactory.create(openConfig);
   }

   @Override
   public final List getAutoMigrations(Map autoMigrationSpecs) {
      var migrations = new Triplet[0];
      // The backing array is empty, so no auto-migrations are registered.
      return Arrays.asList(migrations);
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      return (Set)(new HashSet());
   }

   @Override
   public final Map getRequiredTypeConverters() {
      HashMap typeConverters = new HashMap();
      // The DAO class maps to an empty converter list, so Room requires no type converters for it.
      typeConverters.put(GameLogDao.class, Collections.emptyList());
      return typeConverters;
   }

   @Override
   public final GameLogDao getLogDao() {
      // Fast path without locking; the null check is repeated under the lock so that only one DAO
      // is built.
      if (this._gameLogDao != null) {
         return this._gameLogDao;
      } else {
         GameLogDao dao;
         synchronized (this) {
            if (this._gameLogDao == null) {
               // All four helper fields are set on the local object before it is stored in the
               // volatile field. A thread on the fast path therefore never gets a DAO with unset
               // bindings, statements or queries.
               GameLogDao created = new GameLogDao(0);
               created.database = this;
               created.bindings = new GameLogBindings(this, 0);
               created.statements = new GameLogStatements(this, 0);
               created.queries = new GameLogQueries(this, 0);
               this._gameLogDao = created;
            }

            dao = this._gameLogDao;
         }

         return dao;
      }
   }
}
