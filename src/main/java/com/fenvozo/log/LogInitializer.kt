/*
 * A ContentProvider that exists only for its `onCreate` hook, which the platform runs when the app
 * process starts, before the Application's own `onCreate`. The hook registers a startup task with
 * LocalizationObserver and installs the event handler on the package's Log object. Queries and
 * inserts return null, and updates and deletes return 0, so nothing is ever stored or served.
 */
package com.fenvozo.log

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.annotation.Keep
import listener.LogListener
import com.fenvozo.base.localization.LocalizationObserver
import logging.StartupTask

@Keep
class LogInitializer : ContentProvider() {
    @Keep
    override fun onCreate(): Boolean {
        // A provider's context is set before `onCreate` runs, so the non-null assertion holds in
        // that call.
        val context = this.context!!

        Log.run {
            LocalizationObserver.observe(StartupTask(context, 0))
            eventHandler = LogListener(context)
        }

        // Returning true reports that the provider loaded successfully.
        return true
    }

    @Keep
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    @Keep
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    @Keep
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ) = 0

    @Keep
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    @Keep
    override fun getType(uri: Uri): String? = null
}
