package com.fenvozo.member.auth

import android.content.SharedPreferences

/** The member stack's "com.fenvozo.auth" preferences, opened once on first use and kept. */
internal object AuthPreferenceCache {
    var prefs: SharedPreferences? = null
}
