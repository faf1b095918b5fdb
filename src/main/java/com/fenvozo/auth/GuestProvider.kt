/*
 * Provider for guest login. Its id is a random UUID made at construction, and it can save, restore
 * or delete that id under one AuthHelper key. login always succeeds at once, giving the current id
 * and an empty password.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import java.util.UUID

@Suppress("unused")
internal open class GuestProvider : Provider {
    companion object {
        private const val storageKey: String = "guest_uuid"
    }

    override val providerType: Int
        @Keep get() = 0

    override val providerCode: String
        @Keep get() {
            // The code string switches on Constants.enableGUID.
            return if (Constants.enableGUID) {
                "GUEST"
            } else {
                "SG"
            }
        }

    @Keep
    override var map: Map<String, String> = emptyMap()
    
    var guestId: String = ""
    
    @Keep
    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // Runs on the caller's thread and uses guestId as it stands, so restoreForMaintainGuest
        // must run first to reuse a stored id.
        listener(Result.successResult, mapOf("user_id" to guestId, "password" to ""))
    }
    
    internal fun save(context: Context) {
        AuthHelper.saveAtStorage(context, storageKey, guestId)
    }

    @Keep
    constructor() {
        guestId = UUID.randomUUID().toString()
    }

    fun remove(context: Context) {
        AuthHelper.deleteFromStorage(context, storageKey)
    }

    /**
     * Adopts the stored id when one exists, otherwise keeps the UUID made at construction, and
     * returns whichever is current.
     */
    internal fun restoreForMaintainGuest(context: Context): String {
        val storageValue = AuthHelper.loadFromStorage(context, storageKey, null)

        storageValue?.let {
            guestId = it
        }

        return guestId
    }
}
