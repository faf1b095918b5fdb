package com.fenvozo.base.resources

import android.content.Context
import androidx.annotation.Keep
import app.webview.DeferredViewAction
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.toMap
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import org.json.JSONObject
import java.io.File
import java.util.Locale

/**
 * Loads cached string resources for one module, downloading them when the cache doesn't hold this build; load
 * and update overwrite the module, version and cache path that the helpers and the download read.
 */
class Resources {

    @JvmField var moduleName: String = ""
    @JvmField var version: String = ""
    @JvmField var cacheDirectory: String = ""

    @Keep
    fun load(context: Context, moduleName: String, version: String, language: String, listener: (Result, Map<String, String>) -> Unit) {
        // Without a cache directory the listener gets a canceled result and an empty map, and no
        // fields are changed.
        if (context.cacheDir == null) {
            listener.invoke(Result.canceledResult, emptyMap())
            return
        }
        val callback: (Result, Map<String, String>) -> Unit = { result, strings -> listener.invoke(result, strings) }
        this.moduleName = moduleName
        this.version = version
        this.cacheDirectory = context.cacheDir.path
        ThreadHelper.runOnDefaultThread {
            val buildInfo = JSONObject().put("moduleName", moduleName).put("version", version)
            // Cached strings are returned only if they are non-empty and the stored build info
            // matches this module and version.
            val buildInfoIsUnchanged = isBuildInfoUnchanged(buildInfo)
            loadStringsForLanguage(language) { strings ->
                if (strings.isNotEmpty() && buildInfoIsUnchanged) {
                    callback.invoke(Result.successResult, strings)
                    return@loadStringsForLanguage
                }
                // Otherwise the module's cached files are deleted and the module's resources are
                // downloaded for this build (DeferredViewAction: build info, then the zip).
                clearCacheDirectory()
                DeferredViewAction(1, version, moduleName, callback, this, language).invoke()
            }
        }
    }

    @Keep
    fun update(context: Context, moduleName: String, version: String, language: String, listener: (Result) -> Unit) {
        val callback: (Result) -> Unit = { result -> listener.invoke(result) }
        this.moduleName = moduleName
        this.version = version
        cacheDirectory = context.cacheDir.path
        // Runs on the calling thread, so the listener has already been called when update returns.
        loadStringsForLanguage(language) { strings ->
            if (strings.isNotEmpty()) {
                callback.invoke(Result.successResult.copy(userInfo = strings))
                return@loadStringsForLanguage
            }
            callback.invoke(Result.successResult)
        }
    }

    // Compares the cached build info file with the given build info.
    private fun isBuildInfoUnchanged(buildInfo: JSONObject): Boolean {
        // The build info file sits beside the module directory, so clearing that directory leaves
        // it in place.
        val file = File("$cacheDirectory/$moduleName-$version-build_info.json")
        if (!file.exists()) {
            return false
        }

        val oldContent = file.readText()
        if (oldContent.isEmpty()) {
            return false
        }

        val oldJsonObj = JSONObject(oldContent).toMap()
        val currentJsonObj = buildInfo.toMap()
        // Maps are compared, so key order in the stored JSON does not matter.
        return oldJsonObj == currentJsonObj
    }

    fun loadStringsForLanguage(language: String, listener: (Map<String, String>) -> Unit) {
        // Locale.ROOT keeps the folder name the same on every device locale, so "EN" always maps
        // to "values-en".
        val languageTag = language.lowercase(Locale.ROOT)
        val file = File("$cacheDirectory/$moduleName/values-$languageTag/strings.xml")
        listener.invoke(Utils.convertStringResourceXmlToMap(file))
    }

    // Deletes the module's cached resources, children before their parent directories.
    private fun clearCacheDirectory() {
        val cacheFile = File("$cacheDirectory/$moduleName")
        cacheFile.walkBottomUp().forEach { file ->
            if (!file.delete() && file.exists()) {
                return@forEach
            }
        }
    }
}
