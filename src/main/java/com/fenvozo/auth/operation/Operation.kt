/*
 * Groups authentication helpers with the numeric error codes that callers compare results against.
 * fetch picks one of two routes based on Constants.enableGUID. When the flag is set, it logs the
 * call and runs RefreshLoginRequest on the default thread with a FetchResultCallback wrapping the
 * listener. Otherwise it delegates to the member module's Operation.fetch through
 * ResultForwarder3. getDeviceInfoWithoutCarrier trims two keys from the common device info.
 */
package com.fenvozo.auth.operation

import com.fenvozo.base.result.Result
import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.auth.FetchResultCallback
import com.fenvozo.auth.RefreshLoginRequest
import com.fenvozo.auth.ResultForwarder3
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.log.CommonLog
import org.json.JSONObject
import com.fenvozo.member.auth.operation.Operation as MemberOperation

/**
 * Operation provides loosely related utility functions of authentication.
 */
object Operation {
    @Keep
    @JvmStatic
    fun fetch(context: Context, listener: (Result) -> Unit) {
        // The flag is read on every call, so a change takes effect on the next fetch. The listener
        // is never invoked here directly, only through the wrapping callbacks.
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(LogLevel.INFO, "Operation.fetch", listOf(LogTag.CALL), mapOf("context" to context))
            val callback = FetchResultCallback(listener)
            ThreadHelper.runOnDefaultThread(RefreshLoginRequest(context, callback) as () -> Unit)
        } else {
            MemberOperation.fetch(context, ResultForwarder3(listener) as (Result) -> Unit)
        }
    }

    /**
     * Device info without the carrier and running platform type entries.
     */
    fun getDeviceInfoWithoutCarrier(): JSONObject {
        val deviceInfo = CommonLog.makeDeviceInfo()
        // JSONObject.remove ignores keys that are absent, so this works whether or not
        // makeDeviceInfo included these entries.
        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        return deviceInfo
    }

    /**
     * Error code constants.
     */
    @Keep
    const val EmailVerificationSessionExpiredCode = 46207

    @Keep
    const val EmailAlreadyVerifiedCode = 46007

    @Keep
    const val RequiredCaptchaCode = 49700

    @Keep
    const val BlockIpCaptchaCode = 49500

    @Keep
    const val BlockIpAddressCode = 49501

    @Keep
    const val InvalidCaptchaCode = 49701

    @Keep
    const val NotCorrectCaptchaCode = 49702

    @Keep
    const val NotValidCaptchaTokenCode = 49703

    @Keep
    const val UnregisteredMemberCode = 41007

    @Keep
    const val PasswordInvalidCode = 43002

    @Keep
    const val InactiveCode = 11239

    /**
     * Constants with the _AuthSign suffix share a base name with a plain constant, for example
     * InactiveCode 11239 and InactiveCode_AuthSign 44000. Handling a condition means checking both
     * codes.
     */
    @Keep
    const val InactiveCode_AuthSign = 44000

    @Keep
    const val WithdrawCode = 10172

    @Keep
    const val WithdrawCode_AuthSign = 44001

    @Keep
    const val WithdrawCompletedCode_AuthSign = 44002

    @Keep
    const val DuplicateLoginCode = 11247

    @Keep
    const val DuplicateLoginCode_AuthSign = 43103

    @Keep
    const val LoginRestrictionsCode = 11245

    @Keep
    const val LoginRestrictionsCode_AuthSign = 43101

    @Keep
    const val RepeatedPasswordErrorCode = 11246

    @Keep
    const val RepeatedPasswordErrorCode_AuthSign = 43102

    @Keep
    const val AlreadyUseEmailCode = 43200

    @Keep
    const val LinkErrorCode = 13004

    @Keep
    const val BlockOverseasLoginCode = 11248

    @Keep
    const val BlockOverseasLoginCode_AuthSign = 44004

    @Keep
    const val NotEmailFormatCode = 10184

    @Keep
    const val AlreadyMainUsedCode = 45004

    @Keep
    const val AlreadySubUsedCode = 45011

    @Keep
    const val AlreadyLinkedCode = 45000

    @Keep
    const val UnregisteredGUIDCode = 45006

    @Keep
    const val GoogleLoginCode = 30302

    @Keep
    const val CurrentlyUsedPasswordCode = 10200

    @Keep
    const val EmailSendingLimitCode = 46003

    /**
     * This is the only six-digit code here, so don't assume a fixed width when parsing or
     * formatting these values.
     */
    @Keep
    const val GameWithdrawCode = 406710

    @Keep
    const val AlreadyGameWithdrawCode = 70819

    @Keep
    const val SanctionCode = 10122

    @Keep
    const val SanctionCode_AuthSign = 43104
}
