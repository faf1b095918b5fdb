/*
 * A content provider that serves no data. When the system creates it, onCreate sets
 * Constants.enableGUID to true and reports success. Every query, insert, update, delete or type
 * request gets null or 0, so setting that flag once at creation is its only effect.
 */
package com.fenvozo.gamingservices

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants

@Keep
class GamingServices : ContentProvider() {

    override fun onCreate(): Boolean {
        Constants.enableGUID = true
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
