package com.fenvozo.auth.ui

/** The "can't unlink" alert's button (guid.LinkFragment.impossibleDisconnectedAlert): only closes the alert. */
internal object ImpossibleDisconnectedAlertListener : (Int) -> Unit {
    override fun invoke(which: Int) {}
}
