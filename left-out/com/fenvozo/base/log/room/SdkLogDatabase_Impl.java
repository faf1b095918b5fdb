/*
 * Room database implementation for the SDK log store. It tracks invalidation for the single table
 * sdk_log_table and builds its open helper by wrapping LogDatabaseSchema (given this database and
 * version 2) in a RoomOpenHelper, which is then handed to the configured factory. It declares no
 * auto-migrations, no auto-migration specs and no type converters for LogDao. It lazily creates
 * one LogDao that all callers share.
 */
package com.fenvozo.base.log.room;


import androidx.room.migration.Migration;
import logging.LogDatabaseSchema;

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


import sdklog.LogDao;


public final class SdkLogDatabase_Impl extends SdkLogDatabase {
    /**
     * Cached DAO. It is volatile so that the unsynchronized fast-path read in logDao sees a fully
     * built instance published by another thread.
     */
    public volatile LogDao sdkLogDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "sdk_log_table");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(config, new LogDatabaseSchema(this, 2), "9f5a57e8e1c6f0e471aab2c452ff398f", "48acb9fe003faf27cf9a13b689f35bf9");
        Context context = config.context;
        String str = config.name;
        SupportSQLiteOpenHelper.Configuration openHelperConfiguration = new SupportSQLiteOpenHelper.Configuration(context, str, openHelperCallback, false, false);
        return config.sqliteOpenHelperFactory.create(openHelperConfiguration);
    }

    @Override
    public final List getAutoMigrations(Map linkedHashMap) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(LogDao.class, Collections.<Object> emptyList());
        return hashMap;
    }

    @Override
    public final LogDao logDao() {
        LogDao logDao;
        if (this.sdkLogDao != null) {
            return this.sdkLogDao;
        }
        synchronized (this) {
            // The second null check under the lock makes sure that two threads which both passed
            // the first check create only one LogDao.
            if (this.sdkLogDao == null) {
                this.sdkLogDao = new LogDao(this);
            }
            logDao = this.sdkLogDao;
        }
        return logDao;
    }
}
