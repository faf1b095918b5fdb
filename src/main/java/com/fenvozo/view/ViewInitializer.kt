/*
 * Uses a ContentProvider, which Android instantiates when the app process starts, as a hook to
 * register two observers at startup. Every data method is a no-op returning 0 or null, so the
 * provider answers no queries, inserts, updates or deletes.
 */
package com.fenvozo.view

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.annotation.Keep
import app.dispatch.ReflectionLambda
import app.lambda.LambdaDispatcher
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.localization.LocalizationObserver

@Keep
class ViewInitializer : ContentProvider() {

    @Keep
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    @Keep
    override fun getType(uri: Uri): String? {
        return null
    }

    @Keep
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    @Keep
    override fun onCreate(): Boolean {
        // Each observer receives an object built from a number and this provider. The one passed
        // to InitializeObserver is cast, unchecked, to a function taking a nullable Activity.
        // Returning true reports successful creation to the system.
        @Suppress("UNCHECKED_CAST")
        InitializeObserver.observe(LambdaDispatcher(10, this) as (Activity?) -> Unit)
        LocalizationObserver.observe(ReflectionLambda(12, this))
        return true
    }

    @Keep
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    @Keep
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
