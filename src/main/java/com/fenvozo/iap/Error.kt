/*
 * Fixed error codes for the iap package, each paired with a short message string, plus a domain
 * string naming the package. The codes run from 40000 to 40009 but are not declared in numeric
 * order. Some messages also differ from their constant names, so read both constants rather than
 * derive one from the other.
 */
package com.fenvozo.iap

import androidx.annotation.Keep

object Error {

    @Keep
    const val Domain: String = "com.fenvozo.iap"

    @Keep
    const val MarketError: Int = 40002

    @Keep
    const val MarketErrorMessage: String = "MarketError"

    @Keep
    const val InitializeError: Int = 40003

    @Keep
    const val InitializeErrorMessage: String = "InitializeError"

    @Keep
    const val Waiting: Int = 40001

    @Keep
    const val WaitingMessage: String = "Waiting"

    @Keep
    const val InvalidProduct: Int = 40004

    @Keep
    const val InvalidProductMessage: String = "InvalidProduct"

    @Keep
    const val NotSupportedError: Int = 40005

    @Keep
    const val NotSupportedErrorMessage: String = "NotSupportedAPI"

    /**
     * The paired message is "PurchasedNeedFlush", not "Purchased".
     */
    @Keep
    const val Purchased: Int = 40006

    @Keep
    const val PurchasedMessage: String = "PurchasedNeedFlush"

    @Keep
    const val InvalidUser: Int = 40009

    @Keep
    const val InvalidUserMessage: String = "InvalidUser"

    @Keep
    const val NotInitializedError: Int = 40007

    @Keep
    const val NotInitializedErrorMessage: String = "NotInitialized"

    @Keep
    const val ListenerError: Int = 40008

    @Keep
    const val ListenerErrorMessage: String = "ListenerError"

    @Keep
    const val SuccessButUserMissMatch: Int = 40000

    @Keep
    const val SuccessButUserMissMatchMessage: String = "SuccessButUserMissMatch"
}
