package com.fenvozo.iap

/** What moves the purchase core (Purchase.trigger): the SDK's initialize. Written from IAPInitializer. */
internal enum class PurchaseTrigger {
    Initialized,
}
