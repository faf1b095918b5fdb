package com.fenvozo.log.game.database;

import lambda.RoomOpenCallback;

import logging.LogDatabaseSchema;
import logging.Triplet;

import gamelog.GameLogBindings;
import gamelog.GameLogDao;
import gamelog.GameLogQueries;
import gamelog.GameLogStatements;

import android.content.Context;

import androidx.appcompat.widget.h1_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import q0.d_2;

/**
 * Room database for "game_log_table". It hands out a single lazily built GameLogDao per database
 * instance.
 */
public final class GameLogDatabase_Impl extends GameLogDatabase {
   public volatile GameLogDao _gameLogDao;

   @Override
   public final q0.i_2 d() {
      HashMap shadowTables = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // "game_log_table" is the only tracked table, with no shadow tables or views.
      return new q0.i_2(this, shadowTables, viewTables, "game_log_table");
   }

   @Override
   public final v0.a_2 e(d_2 configuration) {
      // Unlike the plain log database, the schema helper here is built with the extra argument 1.
      RoomOpenCallback _onCreate = new RoomOpenCallback(configuration, new LogDatabaseSchema(this, 1), "664f94c4c8d664a8f7f9e437d1fc9325", "58d2b78d9f6ff0470bd921e2f02a77ed");
      Context context = configuration.a;
      String name = configuration.b;
      h1_2 openConfig = new h1_2(context, name, _onCreate);
      return configuration.c.f(openConfig);
   }

   @Override
   public final List f(LinkedHashMap autoMigrationSpecs) {
      var migrations = new Triplet[0];
      return Arrays.asList(migrations);
   }

   @Override
   public final Set h() {
      return (Set)(new HashSet());
   }

   @Override
   public final Map i() {
      HashMap typeConverters = new HashMap();
      typeConverters.put(GameLogDao.class, Collections.emptyList());
      return typeConverters;
   }

   @Override
   public final GameLogDao getLogDao() {
      // Double-checked locking on the volatile field. The inner null check keeps concurrent
      // callers from creating two DAOs.
      if (this._gameLogDao != null) {
         return this._gameLogDao;
      } else {
         GameLogDao dao;
         synchronized (this) {
            if (this._gameLogDao == null) {
               // All four collaborators are assigned before the DAO is written to the volatile
               // field. A thread on the unlocked fast path therefore never sees a partly built
               // DAO.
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
