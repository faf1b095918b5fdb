package com.fenvozo.log.game

import androidx.annotation.Keep

/** What GameLog.add tells its listener. */
@Keep
enum class GameLogResult {
    Success,
    FailedInvalidParam,
    FailedInvalidMessageSize
}
