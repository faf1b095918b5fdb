/*
 * Carries the account details the manage-account screen binds to, written into a Parcel field by
 * field and rebuilt by the nested creator. Booleans are stored as ints, 1 or 0, and nullable
 * strings as strings. The write order here and the read order in createFromParcel must stay
 * identical.
 */
package com.fenvozo.auth.ui

import android.os.Parcel
import android.os.Parcelable

data class ManageAccountData(
    val memberNumber: Long,
    val isGuest: Boolean,
    val isEmailAccount: Boolean = false,
    val isVerified: Boolean = false,
    val email: String? = null,
    val enableLinkAccount: Boolean = true,
    val type: String? = null
) : Parcelable {

    /**
     * Any field added or reordered here must be mirrored in createFromParcel, or values are read
     * into the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(memberNumber)
        out.writeInt(if (isGuest) 1 else 0)
        out.writeInt(if (isEmailAccount) 1 else 0)
        out.writeInt(if (isVerified) 1 else 0)
        out.writeString(email)
        out.writeInt(if (enableLinkAccount) 1 else 0)
        out.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ManageAccountData> {
        override fun createFromParcel(parcel: Parcel): ManageAccountData {
            return ManageAccountData(
                memberNumber = parcel.readLong(),
                isGuest = parcel.readInt() != 0,
                isEmailAccount = parcel.readInt() != 0,
                isVerified = parcel.readInt() != 0,
                email = parcel.readString(),
                enableLinkAccount = parcel.readInt() != 0,
                type = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ManageAccountData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ManageAccountData> = Creator()
    }
}
