package com.fenvozo.auth.ui

/** The "link completed" alert's button (guid.LinkFragment.completeSuccessfullyAlert): runs the follow-up. */
internal class LinkCompletedAlertListener(private val callback: () -> Any?) : (Int) -> Unit {
    override fun invoke(which: Int) {
        callback()
    }
}
