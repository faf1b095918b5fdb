package com.fenvozo.base.log.model

import androidx.annotation.Keep

/**
 * 로그 레벨 정의 : Only 4 Level : info, debug, error, test
 */
@Keep
enum class LogLevel(val value: String) {
    INFO(value = "info"),
    DEBUG(value = "debug"),
    ERROR(value = "error"),
    TEST(value = "test");

    @Keep
    companion object {
        /**
         * An unknown or empty value falls back to DEBUG instead of failing. Matching is
         * case-sensitive, so "Info" gives DEBUG.
         */
        fun from(value: String): LogLevel {
            return entries.firstOrNull { it.value == value } ?: DEBUG
        }
    }
}
