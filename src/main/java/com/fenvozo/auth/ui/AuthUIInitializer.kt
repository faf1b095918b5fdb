/*
 * Hooks auth UI setup into process start: when the platform creates this provider, onCreate
 * registers listeners with the initialize, localization and auth observers, and every data method
 * is an empty stub, so the provider serves no rows.
 */
package com.fenvozo.auth.ui

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import androidx.annotation.Keep

import com.fenvozo.auth.AuthObserver
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.localization.LocalizationObserver

@Keep
internal class AuthUIInitializer : ContentProvider() {
  @Keep
  override fun onCreate(): Boolean {
    InitializeObserver.observe(PlayTimeMessageInitializer2(this))
    LocalizationObserver.observe(PlayTimeMessageInitializer(this))
    // Registered with a shared INSTANCE rather than a new object per call.
    AuthObserver.observe(ClearProviderMapAction.INSTANCE)
    // Returning true tells the platform the provider loaded.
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
  override fun getType(uri: Uri): String? {
    return null
  }

  @Keep
  override fun insert(uri: Uri, values: ContentValues?): Uri? {
    return null
  }

  @Keep
  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
    return 0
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
