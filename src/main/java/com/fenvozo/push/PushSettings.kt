package com.fenvozo.push

import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

@Keep
data class PushSettings(
    /**
     * 주간 알림 설정 여부
     */
    val enabledDay: Boolean?,

    /**
     * 야간 알림 설정 여부
     */
    val enabledNight: Boolean?
) {
    @Keep
    companion object {
        /**
         * 주간 알림 설정 키
         */
        private const val EnabledDayKey = "enabledDay"

        /**
         * 야간 알림 설정 키
         */
        private const val EnabledNightKey = "enabledNight"

        /**
         * JSON 문자열에서 푸시 설정을 생성한다.
         * @param jsonString JSON 문자열
         * @return 푸시 설정
         */
        @Keep
        fun from(jsonString: String): PushSettings? {
            return try {
                // JSON 문자열을 JSONObject로 변환한다.
                val jsonObject = JSONObject(jsonString)

                // 주간 알림 설정 여부를 가져온다.
                val enabledDay = if (jsonObject.has(EnabledDayKey)) {
                    jsonObject.getBoolean(EnabledDayKey)
                } else {
                    null
                }

                // 야간 알림 설정 여부를 가져온다.
                val enabledNight = if (jsonObject.has(EnabledNightKey)) {
                    jsonObject.getBoolean(EnabledNightKey)
                } else {
                    null
                }

                // 푸시 설정을 생성한다.
                PushSettings(enabledDay, enabledNight)
            } catch (_: JSONException) {
                null
            }
        }
    }

    /**
     * JSONObject로 변환한다.
     * @return JSONObject
     */
    @Keep
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()

        jsonObject.putIgnoreException(EnabledDayKey, enabledDay)
        jsonObject.putIgnoreException(EnabledNightKey, enabledNight)

        return jsonObject
    }
}
