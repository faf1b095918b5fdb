/*
 * Keeps one flat JSONObject of settings that the typed get overloads read, each falling back to a
 * caller default. At startup, loadConstants fills it from a shared-preferences cache. init then
 * builds a request URL and sends it, and the response handler passes the reply to
 * applyRemoteConfig and caches the raw reply. applyRemoteConfig flattens the reply's nested
 * categories and gds into one object, adds region, update, maintenance and platform flags,
 * replaces the settings object and sets readyFlow to true. setBuildConfiguration must run before
 * init for its values to override init's arguments.
 */
package com.fenvozo.base.constants

import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.set
import com.fenvozo.base.util.Utils
import com.fenvozo.base.result.Result
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONException
import org.json.JSONObject

object Constants {
    /**
     * Replaced as a whole, never merged, by loadConstants and applyRemoteConfig; it stays empty
     * until one of them succeeds.
     */
    @get:Keep
    @set:Keep
    var constants: JSONObject = JSONObject()
    /**
     * Set to true only at the end of a successful applyRemoteConfig; loading the cache does not
     * set it.
     */
    private val readyFlow = MutableStateFlow(false)
    val readyFlowWrapper = readyFlow.asStateFlow()

    /**
     * When a field here is non-empty, init prefers it over the matching argument.
     */
    private var buildConfiguration: BuildConfiguration? = null

    @get:Keep
    @set:Keep
    var enableGUID: Boolean = false
        // A value stored under "enable_guid" in constants wins over the local flag.
        // applyRemoteConfig writes this result into the config, so after that, setting it
        // changes nothing until the next apply.
        get() = get("enable_guid", field)

    /**
     * A missing key returns the default: get("timeout_sec", 30) gives 30 until the loaded settings
     * contain that key.
     */
    @Keep
    fun get(key: String, default: String): String {
        return constants.optString(key, default)
    }

    @Keep
    fun get(key: String, default: Boolean): Boolean {
        return constants.optBoolean(key, default)
    }

    @Keep
    fun get(key: String, default: Int): Int {
        return constants.optInt(key, default)
    }

    @Keep
    fun setBuildConfiguration(buildConfiguration: BuildConfiguration) {
        this.buildConfiguration = buildConfiguration
    }

    /**
     * Only the four lowercase names listed here match, and any other string, including an empty
     * one, selects the live host.
     */
    private fun getApiBaseUrl(env: String): String {
        return when (env) {
            "qa" -> "https://api-qa-main-common.platform.example"               // qa
            "qa2" -> "https://api-qa2-main-common.platform.example"             // qa2
            "sandbox" -> "https://api-main-common.sandbox.example"              // sandbox
            "dev" -> "https://api-dev-main-common.platform.example"            // dev
            else -> "https://api.platform.example"                              // live
        }
    }

    /**
     * Any JSONException aborts the whole apply, leaving constants and readyFlow unchanged. It is
     * thrown when "value", "categories", "gds" or "ip" is missing or has the wrong type.
     */
    @JvmStatic
    fun applyRemoteConfig(context: Context, json: JSONObject) {
        try {
            val config = JSONObject()
            val v = json.getJSONObject("value")

            // root
            // 콘텐츠, 이미지, 파일 : categories
            val categories = v.getJSONObject("categories")
            // Entries from every category are copied to the top level. If two categories share a
            // key, the one iterated later wins.
            for (key in categories.keys()) {
                val category = categories.getJSONObject(key)
                for (cateKey in category.keys()) {
                    config.put(cateKey, category[cateKey])
                }
            }

            // gds
            val gds = v.getJSONObject("gds")
            // gds entries are also copied flat and overwrite any category entry with the same
            // name.
            for (gdsKey in gds.keys()) {
                config.put(gdsKey, gds[gdsKey])
            }

            // gds 확장
            gds.put("ip", v["ip"])

            //config 확장
            config.put("gds", gds)
            // The ip is stored both inside gds and at the top level.
            config.put("ip", v["ip"])

            // service_region : global, vn
            val serviceRegion = v.optString("service_region", "global")
            config.put("service_region", serviceRegion)
            // Example: a "vn" region gives STC_REMO_VN, while "global" or any other value gives
            // STC_REMO.
            config.put("viewarea_id", if (serviceRegion == "vn") "STC_REMO_VN" else "STC_REMO")

            // 업데이트/정기점검
            // exchanges/game_notice_info/value/game_update
            // exchanges/game_notice_info/value/game_notice

            // updateConfig, maintenanceConfig
            val exchanges = json.optJSONObject("exchanges")
            // Absent exchange sections are skipped, but a present section that is not an object
            // throws and aborts the apply.
            if (exchanges != null) {
                val gameNoticeInfo = exchanges.optJSONObject("game_notice_info")
                if (gameNoticeInfo != null && gameNoticeInfo.has("value")) {
                    val value = gameNoticeInfo.getJSONObject("value")
                    if (value.has("game_update")) {
                        config.put("update_config", value.getJSONObject("game_update"))
                    }

                    if (value.has("game_notice")) {
                        config.put("maintenance_config", value.getJSONObject("game_notice"))
                    }
                }
            }

            // enable_guid
            config.put("enable_guid", enableGUID)

            // When no platform type is detected, the key is left out of the settings.
            val runningPlatformType = Utils.getRunningPlatformType(context)
            if (runningPlatformType != null) {
                config.put("runningPlatformType", runningPlatformType)
            }

            // PC에서 실행중일경우 (GPG_PC)
            if (runningPlatformType == "GPG_PC") {
                // ActionView 제어 가능
                config.put("enable_action_view", true)
                // 파일업로드 불가
                config.put("enable_file_upload", false)
            } else {
                // ActionView 제어 가능
                config.put(
                    "enable_action_view",
                    Utils.getBooleanFromMetaData(context, "com.fenvozo.config.enable_action_view", true)
                )
                // 파일업로드 제어 가능
                config.put(
                    "enable_file_upload",
                    Utils.getBooleanFromMetaData(context, "com.fenvozo.config.enable_file_upload", true)
                )
            }

            // constants is assigned before readyFlow becomes true, so collectors that see true
            // read the new values.
            constants = config
            readyFlow.value = true

            // network base timeout
            Request.defaultTimeoutSec = get("timeout_sec", Request.defaultTimeoutSec)
        } catch (e: JSONException) {
            Logger.trace(LogLevel.ERROR, "Constants.set", exception = e)
        }
    }

    /**
     * The cache holds the raw response string saved by the response handler, used without
     * flattening. A missing, malformed or non-string entry leaves an empty object.
     */
    fun loadConstants(context: Context) {
        val submoduleName = "com.fenvozo.base.constants"
        val sharedPreferences = context.getSharedPreferences(submoduleName, Context.MODE_PRIVATE)
        constants = try {
            val string: String? = sharedPreferences.get(context, "constants", null)
            if (string != null) {
                JSONObject(string)
            } else {
                null
            }
        } catch (e: JSONException) {
            null
        } catch (e: ClassCastException) {
            null
        } ?: JSONObject()
    }

    @Keep
    fun init(context: Context, packageName: String, environment: String, version: String?, listener: (Result) -> Unit) {
        loadConstants(context)
        // Version precedence is build configuration, then the argument, then the installed app
        // version. Example: an empty build version with the argument "1.2" gives "1.2".
        val constantsVersion = if (!buildConfiguration?.version.isNullOrEmpty()) buildConfiguration?.version
        else if (!version.isNullOrEmpty()) version
        else Utils.getAppVersion(context)
        val constantsPackageName = if (!buildConfiguration?.packageName.isNullOrEmpty()) buildConfiguration?.packageName
        else packageName
        // Only an environment taken from the build configuration is lowercased.
        val constantsEnvironment = if (!buildConfiguration?.environment.isNullOrEmpty()) {
            buildConfiguration?.environment?.lowercase()
        } else environment
        // Without a build environment, a cached "constants_url" wins over the URL mapped from the
        // environment argument. An argument such as "QA" does not match the lowercase names, so it
        // maps to the live host.
        val baseUrl = if (!buildConfiguration?.environment.isNullOrEmpty()) {
            getApiBaseUrl(buildConfiguration?.environment?.lowercase() ?: "")
        } else get("constants_url", getApiBaseUrl(environment))
        val endPoint = "/ssg/access/clients/sdk/$constantsVersion/$constantsPackageName"
        // A country containing any run of three digits, an empty country or the text "null" is
        // replaced by the "nation" setting, defaulting to "KR". Example: "419" becomes the nation
        // value, while "VN" passes through unchanged.
        var region = "&client_lang=" + Localization.getLanguageString(context) + "&device_nation="
        Locale.getDefault().country.run {
            region += if (!isNullOrEmpty()) {
                if (this.lowercase(Locale.getDefault()) != "null") {
                    if ("[0-9]{3}".toRegex().findAll(this).count() > 0) {
                        // UN M49 to ALPHA-2
                        get("nation", "KR")
                    } else {
                        this
                    }
                } else {
                    get("nation", "KR")
                }
            } else {
                get("nation", "KR")
            }
        }
        // The query becomes "?policy_grp=mobilesdk&client_lang=…&device_nation=…&game_version=…",
        // with the region part added before the version.
        var parameters = region + "&game_version=" + constantsVersion
        parameters = "?policy_grp=mobilesdk$parameters"
        val url = "$baseUrl$endPoint$parameters"
        // The timeout comes from the cached settings and defaults to 10 seconds before any cache
        // exists.
        val request = Request(
            url,
            HttpMethod.GET,
            timeoutSec = get("initialize_timeout_sec", 10)
        )
            .setModule("Base")
            .setVersion("2.9.0")
        // The handler carries the context, the resolved environment and the listener so it can
        // apply and cache the reply.
        @Suppress("UNCHECKED_CAST")
        Network.performRequest(request, false, app.logging.ConstantsLoadLambda(context, constantsEnvironment, listener) as (Result, Response?) -> Unit)
    }

    // Handles the constants response.
    private class ConstantsLoadLambda constructor(private val context: Context, private val constantsEnvironment: String?, private val callback: (Boolean) -> Unit) : (Response) -> Unit {
        /**
         * A reply without JSON applies and saves nothing, and the callback still runs.
         */
        override fun invoke(response: Response) {
            // This must match the preferences name in loadConstants, or the cached reply would
            // never be read back.
            val submoduleName = "com.fenvozo.base.constants"

            // JSONObject.put returns the same object, so the injected environment entry is both
            // applied and saved.
            val json = response.json
            if (json != null) {
                // getting new constants successfully.
                applyRemoteConfig(context, json.put(BaseConstants.ConstantsEnvironmentKey, JSONObject().put("STOVE_ENVIRONMENT", constantsEnvironment)))

                // save fetched raw constants json.
                val sharedPrefs = context.getSharedPreferences(submoduleName, Context.MODE_PRIVATE)
                // Saving happens even if applyRemoteConfig hit a JSONException, because that
                // exception is caught inside it.
                sharedPrefs.set(context, "constants", json.toString())

            }

            // The callback receives true on every path, including when there is no JSON.
            callback(true)
        }
    }
}
