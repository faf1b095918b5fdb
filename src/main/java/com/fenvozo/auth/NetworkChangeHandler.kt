package com.fenvozo.auth

/**
 * Registered with NetworkObserver at initialize. The network layer notifies it when the server
 * rejects the token (40103/40104/40303/40304); the token refresh loop then stops.
 */
internal object NetworkChangeHandler : () -> Unit {
    override fun invoke() = Auth.cancelTokenRefreshTimer()
}
