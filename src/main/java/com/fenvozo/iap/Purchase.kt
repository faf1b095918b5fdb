package com.fenvozo.iap

import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag

/**
 * The purchase core, one for the app (SharedInstance): it keeps the last trigger it was given and logs it with the
 * receipt that IAPTransaction holds then (none at initialize, which clears it first). Written from IAPInitializer.
 */
internal class Purchase {
    var state: PurchaseTrigger? = null

    fun trigger(trigger: PurchaseTrigger) {
        state = trigger
        Logger.trace(
            level = LogLevel.INFO,
            name = "IAP.Purchase.trigger",
            tags = arrayListOf(LogTag.CALL),
            data = mapOf("trigger" to trigger.name, "receipt" to IAPTransaction.shared.receipt?.toString()),
        )
    }

    /** The Google Play market of the core: the purchase scheme is processed in the SDK's language. */
    object Google {
        fun processScheme(scheme: String?, language: String) {
            // Nothing to process until a scheme was handed to the core.
            scheme ?: return
            Logger.trace(level = LogLevel.INFO, name = "IAP.Purchase.Google.processScheme", data = mapOf("scheme" to scheme, "language" to language))
        }
    }

    companion object {
        val SharedInstance = Purchase()
    }
}
