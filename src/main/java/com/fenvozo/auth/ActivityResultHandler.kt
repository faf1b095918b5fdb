package com.fenvozo.auth

import android.content.Intent

/** Run when AuthActivity is destroyed after the external app answered: its intent goes to StoveAppProvider. */
internal class ActivityResultHandler(private val activity: AuthActivity, private val data: Intent?) : () -> Unit {
    override fun invoke() = StoveAppProvider.stoveAppResult(activity.applicationContext, data)
}

/** Run when AuthActivity is destroyed without an answer: StoveAppProvider gets no intent. */
internal class ActivityFinishHandler(private val activity: AuthActivity) : () -> Unit {
    override fun invoke() = StoveAppProvider.stoveAppResult(activity.applicationContext, null)
}
