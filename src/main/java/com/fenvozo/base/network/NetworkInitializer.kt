/*
 * Runs startup setup from a ContentProvider, which Android creates when the app process starts.
 * onCreate initializes Network, installs a LogRepository as Logger.delegate and registers
 * LoggerLifecycleObserver with the process lifecycle. It then launches Logger.logInitTask and
 * loads Constants. The query, insert, update, delete and getType overrides return null or 0, so
 * the provider serves no data.
 */
package com.fenvozo.base.network

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.database.Cursor
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.LoggerLifecycleObserver
import com.fenvozo.base.log.model.LogLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logdelegate.LogRepository

@Keep
class NetworkInitializer : ContentProvider() {
    @Keep
    override fun onCreate(): Boolean {
        // Network.initialize uses this context to build the Volley queue and to read or store the
        // caller-detail UUID in shared preferences.
        val providerContext = context!!

        // Initialize the network as soon as the provider is created.
        Network.initialize(providerContext)

        val applicationContext = providerContext.applicationContext

        Logger.delegate = LogRepository(applicationContext)

        try {
            // If registration throws, the log init task is skipped, but Constants are still loaded
            // and onCreate still returns true.
            ProcessLifecycleOwner.get().lifecycle.addObserver(LoggerLifecycleObserver)
        } catch (exception: Exception) {
            Logger.trace(level = LogLevel.TEST, name = "Logger.init", exception = exception)
            Constants.loadConstants(providerContext)
            return true
        }

        // logging initialization task
        Logger.scope.launch(context = Dispatchers.Default) {
            Logger.logInitTask()
        }

        // load constants
        Constants.loadConstants(providerContext)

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
