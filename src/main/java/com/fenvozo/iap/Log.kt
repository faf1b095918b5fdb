package com.fenvozo.iap

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag

/** The purchase core's own log lines (the SDK's trace log) around its start at initialize. Written from IAPInitializer. */
internal object Log {
    fun initialize() = Logger.trace(level = LogLevel.INFO, name = "IAP.Log.initialize", tags = arrayListOf(LogTag.CALL))

    fun initialized() = Logger.trace(level = LogLevel.INFO, name = "IAP.Log.initialized", tags = arrayListOf(LogTag.CALLBACK))
}
