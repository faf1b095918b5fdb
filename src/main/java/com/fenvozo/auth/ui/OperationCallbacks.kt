package com.fenvozo.auth.ui

import com.fenvozo.base.result.Result

// Callbacks OperationUI hands to its alerts and screens (lambdas the code names as classes): the
// alerts of failed results report success to the caller's listener once dismissed, as the
// forwarders of the other alerts do; the app-update callbacks pass the screen's result on.
open class SuccessOnDismiss(private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) = listener(Result.successResult)
}

open class PassResultOn(private val listener: (Result) -> Unit) : (Result) -> Unit {
    override fun invoke(result: Result) = listener(result)
}

class ResultSuccessForwarder(listener: (Result) -> Unit) : SuccessOnDismiss(listener)
class AlreadyUsedEmailCallback(listener: (Result) -> Unit) : SuccessOnDismiss(listener)
class AlreadyVerifiedCallback(listener: (Result) -> Unit) : SuccessOnDismiss(listener)
class SendLimitCallback(listener: (Result) -> Unit) : SuccessOnDismiss(listener)
class SessionExpiredCallback(listener: (Result) -> Unit) : SuccessOnDismiss(listener)
class SubAccountLinkedCallback(listener: (Result) -> Unit) : SuccessOnDismiss(listener)
class ServerErrorCallback(listener: (Result) -> Unit) : SuccessOnDismiss(listener)
class AuthErrorCallback(listener: (Result) -> Unit) : SuccessOnDismiss(listener)
class CheckEmailOrPasswordCallback(listener: (Result) -> Unit) : SuccessOnDismiss(listener)
class EmailFormatChangeCallback(listener: (Result) -> Unit) : SuccessOnDismiss(listener)
class IpBlockCallback(listener: (Result) -> Unit) : SuccessOnDismiss(listener)
class InactiveLoginFailedCallback(listener: (Result) -> Unit) : SuccessOnDismiss(listener)
class AppUpdateRequiredCallback(listener: (Result) -> Unit) : PassResultOn(listener)
class SuccessfulResultCallback(listener: (Result) -> Unit) : PassResultOn(listener)

// Alert button listener: any button reports success.
class AuthSignAlertListener(private val listener: (Result) -> Any?) : (Int) -> Unit {
    override fun invoke(which: Int) {
        listener(Result.successResult)
    }
}
