package com.fenvozo.auth

/** Calls each AuthObserver registered when the token changed, in registration order. */
internal class ObserverNotifier(private val observers: Array<() -> Unit>) : () -> Unit {
    override fun invoke() = observers.forEach { it() }
}
