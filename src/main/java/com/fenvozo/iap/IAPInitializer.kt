/*
 * A content provider that exists to hook the iap code into two SDK events when it is created; it
 * serves no data, and every data method returns null or 0. When initialization is reported, it
 * logs, clears the shared transaction receipt, fires the Initialized trigger on the shared
 * Purchase instance, then logs again. When localization is reported, it processes the shared
 * transaction's scheme again in the current language.
 */
package com.fenvozo.iap

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.annotation.Keep
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.localization.LocalizationObserver

@Keep
class IAPInitializer : ContentProvider() {

    @Keep
    override fun onCreate(): Boolean {
        // This block runs when InitializeObserver calls it, not during onCreate, which returns at
        // once.
        InitializeObserver.observe {
            Log.initialize()
            IAPTransaction.shared.clearReceipt()
            Purchase.SharedInstance.trigger(PurchaseTrigger.Initialized)
            Log.initialized()
        }

        LocalizationObserver.observe {
            // The observer passes nothing: the language is the SDK's, read through the provider's context ("en"
            // without one).
            Purchase.Google.processScheme(IAPTransaction.shared.scheme, context?.let { Localization.getLanguageString(it) } ?: "en")
        }
        return true
    }

    @Keep
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    @Keep
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }


    @Keep
    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? {
        return null
    }

    @Keep
    override fun getType(uri: Uri): String? {
        return null
    }

    @Keep
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}
