/*
 * Room database implementation backing the single table `log_table`. createOpenHelper wraps a
 * LogDatabaseSchema and two identity hash strings in a RoomOpenHelper, and hands the result to the
 * configured SQLite helper factory. The invalidation tracker watches only that table. No
 * auto-migrations, auto-migration specs or type converters are declared. logDao lazily builds one
 * PlatformLogRepository that is shared by every caller of this database instance.
 */
package com.fenvozo.log;


import app.log.PlatformLogRepository;

import logging.LogDatabaseSchema;
import logging.Triplet;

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


public final class LogRoomDatabase_Impl extends LogRoomDatabase {
   /**
    * Volatile so that the unlocked first read in logDao sees an instance that another thread has
    * fully published.
    */
   public volatile PlatformLogRepository _logDao;

   @Override
   public final void clearAllTables() {
      // Deletes rows from log_table only; the table itself stays.
      getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `log_table`");
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap shadowTables = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // log_table is the only observed table, because there are no shadow tables or views to map.
      return new InvalidationTracker(this, shadowTables, viewTables, "log_table");
   }

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      RoomOpenHelper _onCreate = new RoomOpenHelper(configuration, new LogDatabaseSchema(this), "96eda8e5824e6579c3893b244964c1cd", "e94ba3020dc19994f44068d89de48c2d");
      Context context = configuration.context;
      String name = configuration.name;
      SupportSQLiteOpenHelper.Configuration openConfig = new SupportSQLiteOpenHelper.Configuration(context, name, _onCreate, false, false);
      return configuration.sqliteOpenHelperFactory.create(openConfig);
   }

   @Override
   public final List getAutoMigrations(Map autoMigrationSpecs) {
      var migrations = new Triplet[0];
      // The backing array is empty, so Room receives an empty list and runs no auto-migrations.
      return Arrays.asList(migrations);
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      return (Set)(new HashSet());
   }

   @Override
   public final Map getRequiredTypeConverters() {
      HashMap typeConverters = new HashMap();
      // The repository class maps to an empty list, meaning it needs no type converters.
      typeConverters.put(PlatformLogRepository.class, Collections.emptyList());
      return typeConverters;
   }

   @Override
   public final PlatformLogRepository logDao() {
      // Double-checked locking: this fast path skips the lock once the field is set. The re-check
      // inside the lock stops two racing threads from each creating a repository.
      if (this._logDao != null) {
         return this._logDao;
      } else {
         PlatformLogRepository dao;
         synchronized (this) {
            if (this._logDao == null) {
               this._logDao = new PlatformLogRepository(this);
            }

            dao = this._logDao;
         }

         return dao;
      }
   }
}
