/*
 * Holds the build package name, version and environment, all nullable, and converts them to and
 * from JSON using the same three key names, so a value written by toJSONObject is read back by
 * from.
 */
package com.fenvozo.base.constants

import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

@Keep
data class BuildConfiguration(
    val packageName: String? = null,
    val version: String? = null,
    val environment: String? = null
) {
    @Keep
    companion object {
        private const val PackageNameKey = "packageName"
        private const val VersionKey = "version"
        private const val EnvironmentKey = "environment"

        @Keep
        fun from(jsonString: String): BuildConfiguration? {
            // Malformed JSON returns null rather than throwing; a missing key gives a null field
            // because null is passed as the optString fallback.
            return try {
                val json = JSONObject(jsonString)
                val packageName = json.optString(PackageNameKey, null)
                val version = json.optString(VersionKey, null)
                val environment = json.optString(EnvironmentKey, null)
                BuildConfiguration(packageName, version, environment)
            } catch (e: JSONException) {
                null
            }
        }
    }

    @Keep
    fun toJSONObject(): JSONObject {
        // Each field goes under the same key constant that from reads.
        return JSONObject().apply {
            putIgnoreException(PackageNameKey, packageName)
            putIgnoreException(VersionKey, version)
            putIgnoreException(EnvironmentKey, environment)
        }
    }
}
