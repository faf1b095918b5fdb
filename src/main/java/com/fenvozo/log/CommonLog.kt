/*
 * Builds the JSON body of each log event by merging a process-wide block of app, device and
 * environment fields, built once, with per-call user, character, time and event fields. initialize
 * counts launches in the shared preferences and sets isFirstExecute, which buildEventJson copies
 * into that block; if initialize has not run by then, the copied value is null. Device details
 * come from deviceInfoCache, which stays null until something assigns it, and makeDeviceInfoAsync
 * hands collection to DeviceInfoCollector on a background thread. The preferences handle is looked
 * up once and then shared with Log.
 */
package com.fenvozo.log

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.device.Device
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.util.Utils
import logging.DeviceInfoCollector
import org.json.JSONException
import org.json.JSONObject
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

object CommonLog
{
    // Filled on the first buildEventJson call and afterwards only copied, so later changes to
    // constants, locale, ad id or isFirstExecute don't reach events while it is non-null.
    @JvmField
    var baseInfo: JSONObject? = null
    private var preferences: SharedPreferences? = null
    // Set by initialize to "0" when no earlier launch was counted and "1" otherwise; null until
    // initialize runs.
    var isFirstExecute: String? = null

    // compareAndSet lets exactly one caller per process pass, so the launch counter goes up at
    // most once per process even with concurrent calls.
    private val initialized = AtomicBoolean(false)

    fun initialize(context: Context)
    {
        if (!initialized.compareAndSet(false, true))
            return

        val preferences = getPreferences(context)
        // The counter is stored as a string; a missing or non-numeric value counts as 0. Example:
        // stored "2" is read as 2, "3" is written back and isFirstExecute becomes "1".
        val count =
            preferences.get(
                context,
                "logInitCount",
                "0"
            )?.toIntOrNull() ?: 0
        preferences.put(
            context,
            "logInitCount",
            (count + 1).toString()
        )
        isFirstExecute = if (count != 0) "1" else "0"
    }

    fun buildEventJson(
        context: Context,
        event: LogEvent
    ): JSONObject
    {
        if (baseInfo == null)
        {
            val baseInfoJson = JSONObject()
            baseInfoJson.putIgnoreException("app_id", Constants.get("service_id", ""))
            baseInfoJson.putIgnoreException("market_game_id", context.packageName)
            baseInfoJson.putIgnoreException("transaction_id", Device.getTransactionId())
            baseInfoJson.putIgnoreException("app_publish_ver", Utils.getAppVersion(context))
            baseInfoJson.putIgnoreException("mobile_sdk_version", "2.9.0")
            baseInfoJson.putIgnoreException("environment", Constants.get("environment", "live"))
            baseInfoJson.putIgnoreException("log_source_type", "sdk")
            baseInfoJson.putIgnoreException("log_sdk_version", "2.9.0")
            baseInfoJson.putIgnoreException("country", Constants.get("nation", ""))
            baseInfoJson.putIgnoreException("locale", Localization.getLanguageString(context))
            baseInfoJson.putIgnoreException("is_first_execute", isFirstExecute)
            val deviceInfo = makeDeviceInfo()
            deviceInfo.remove("carrier")
            baseInfoJson.putIgnoreException("device_info", deviceInfo)
            baseInfoJson.putIgnoreException("device_id", Device.getDeviceId(context))
            baseInfoJson.putIgnoreException("device_adid", Device.getAdId(context) ?: "")
            baseInfoJson.putIgnoreException("device_name", Build.MODEL)
            baseInfoJson.putIgnoreException("device_os_name", "android")
            baseInfoJson.putIgnoreException("device_os_ver", Build.VERSION.RELEASE)

            // A malformed gds constant leaves gds_info out; the default "{}" yields an empty
            // object.
            try
            {
                baseInfoJson.putIgnoreException(
                    "gds_info",
                    JSONObject(Constants.get("gds", "{}"))
                )
            } catch (_: JSONException) {}
            this.baseInfo = baseInfoJson
        }

        val userInfo = Log.getUserInfo(context)
        val characterInfo = JSONObject()

        // character_no falls back to 0 when the stored user info has no number under that key.
        val characterNo =
            try
            {
                userInfo.optLong(com.fenvozo.log.Log.CharacterNumberKey, 0L)
            } catch (_: NumberFormatException)
            {
                0L
            }

        characterInfo.putIgnoreException("character_no", characterNo)

        if (userInfo.has(com.fenvozo.log.Log.WorldKey))
            characterInfo.putIgnoreException(
                "world_id",
                userInfo.optString(com.fenvozo.log.Log.WorldKey)
            )

        // Copied through a string round trip so the per-event fields below never change the cached
        // baseInfo.
        val json = JSONObject(baseInfo.toString())

        json.putIgnoreException("client_timestamp", System.currentTimeMillis())
        json.putIgnoreException("client_timezone", TimeZone.getDefault().id)
        // Replaces the device_info stored in baseInfo, so each event carries the current
        // deviceInfoCache and external id rather than those from when the cache was built.
        val deviceInfo = makeDeviceInfo()
        deviceInfo.remove("carrier")
        json.putIgnoreException("device_info", deviceInfo)

        // The same stored user id goes under guid or member_no depending on Constants.enableGUID,
        // with "0" when no id is stored.
        if (Constants.enableGUID)
            json.putIgnoreException(
                "guid",
                userInfo.optString(com.fenvozo.log.Log.UserIdKey, "0")
            )
        else
            json.putIgnoreException(
                "member_no",
                userInfo.optString(com.fenvozo.log.Log.UserIdKey, "0")
            )

        json.putIgnoreException(
            "oauth_type",
            userInfo.optString(com.fenvozo.log.Log.OauthTypeKey, "")
        )
        json.putIgnoreException("character_info", characterInfo)
        // Event parameters are written last, so a key that matches a built-in field such as
        // client_timestamp overwrites it.
        event.additionalParameters?.let {
            for (key in it.keys())
            {
                val value = it[key]
                json.putIgnoreException(key, value)
            }
        }

        return json
    }

    fun getPreferences(context: Context): SharedPreferences
    {
        preferences?.let { return it }
        val pref = context.getSharedPreferences(com.fenvozo.log.Log.Domain, Context.MODE_PRIVATE)
        preferences = pref
        return pref
    }

    // region Device Info

    /**
     * 수집된 기기 정보에 external_id를 추가한 JSONObject를 반환합니다.
     *
     * @return
     * 수집된 기기 정보가 없는 경우: external_id만 포함된 JSONObject 반환
     */
    @Keep
    fun makeDeviceInfo(): JSONObject
    {
        // Parsed from a string so adding external_id never changes the cache; with no cache the
        // result holds only external_id.
        val string = deviceInfoCache?.toString() ?: "{}"
        val json = JSONObject(string)
        json.putIgnoreException("external_id", Device.getExternalId() ?: "")

        return json
    }

    @Keep
    fun makeDeviceInfoAsync(
        context: Context,
        listener: (JSONObject) -> Unit
    )
    {
        // Calls initialize so the launch count exists before collection starts; after the first
        // call it returns at once.
        initialize(context)
        ThreadHelper.runOnDefaultThread(
            DeviceInfoCollector(
                listener,
                context
            )
        )
    }

    @Keep
    fun setAdid(adId: String)
    {
        Device.setAdId(adId)
    }

    // endregion Device Info

    var deviceInfoCache: JSONObject? = null
}
