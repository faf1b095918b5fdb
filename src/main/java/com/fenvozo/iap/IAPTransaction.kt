package com.fenvozo.iap

import com.fenvozo.iap.internal.Receipt

/**
 * The purchase core's transaction state, one for the app: the receipt of a purchase not yet verified and the purchase
 * scheme handed to the core (none until one is). Written from IAPInitializer, which clears the receipt at initialize.
 */
internal class IAPTransaction {
    var receipt: Receipt? = null
    var scheme: String? = null

    fun clearReceipt() {
        receipt = null
    }

    companion object {
        val shared = IAPTransaction()
    }
}
