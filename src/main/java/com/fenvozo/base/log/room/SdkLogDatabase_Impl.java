package com.fenvozo.base.log.room;

import B6.g_2;

import C5.b_2;
import C5.j_2;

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
import q0.i_2;

import sdklog.LogDao;

import v0.a_2;

/**
 * Database implementation whose only table is sdk_log_table.
 */
public final class SdkLogDatabase_Impl extends SdkLogDatabase {
    public volatile LogDao sdkLogDao;

    @Override
    public final i_2 d() {
        return new i_2(this, new HashMap(0), new HashMap(0), "sdk_log_table");
    }

    @Override
    public final a_2 e(d_2 config) {
        g_2 openHelperCallback = new g_2(config, new j_2(this, 2), "9f5a57e8e1c6f0e471aab2c452ff398f", "48acb9fe003faf27cf9a13b689f35bf9");
        Context context = config.a;
        String str = config.b;
        h1_2 openHelperConfiguration = new h1_2(context, str, openHelperCallback);
        return config.c.f(openHelperConfiguration);
    }

    @Override
    public final List f(LinkedHashMap linkedHashMap) {
        // Always returns an empty list.
        return Arrays.asList(new b_2[0]);
    }

    @Override
    public final Set h() {
        return new HashSet();
    }

    @Override
    public final Map i() {
        HashMap hashMap = new HashMap();
        // LogDao is the single key here, mapped to an empty list.
        hashMap.put(LogDao.class, Collections.<Object> emptyList());
        return hashMap;
    }

    @Override
    public final LogDao logDao() {
        // Lazy creation with a lock-free fast path on the volatile field. The second null check
        // inside the lock ensures at most one LogDao is built when threads race on the first call.
        LogDao logDao;
        if (this.sdkLogDao != null) {
            return this.sdkLogDao;
        }
        synchronized (this) {
            if (this.sdkLogDao == null) {
                this.sdkLogDao = new LogDao(this);
            }
            logDao = this.sdkLogDao;
        }
        return logDao;
    }
}
