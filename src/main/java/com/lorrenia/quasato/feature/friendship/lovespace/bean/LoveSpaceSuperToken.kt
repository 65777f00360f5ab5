/*
 * Holds a love-space super token's icon, animation, status, tip text and jump URL, and moves it
 * through an Android Parcel. writeToParcel and Creator.createFromParcel must keep the same field
 * order (icon, anim, status, tipText, jumpUrl), or each later field is read from the wrong slot.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class LoveSpaceSuperToken(
    @c_2("icon")
    var icon: String? = null,
    @c_2("anim")
    var anim: String? = null,
    @c_2("status")
    var status: Int? = null,
    @c_2("tip_text")
    var tipText: String? = null,
    @c_2("jump_url")
    var jumpUrl: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(anim)
        // Presence flag, followed by the value when present
        val value = status
        // A null status writes only the 0 flag. A status of 0 (STATUS_CLAIMED) writes 1 then 0,
        // which keeps it distinct from null.
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value)
        }
        parcel.writeString(tipText)
        parcel.writeString(jumpUrl)
    }

    companion object {
        const val STATUS_CLAIMED = 0
        const val STATUS_EXPIRED = 1
        const val STATUS_UNCLAIMED = 2

        @JvmField
        val CREATOR: Parcelable.Creator<LoveSpaceSuperToken> = Creator()
    }

    class Creator : Parcelable.Creator<LoveSpaceSuperToken> {
        override fun createFromParcel(parcel: Parcel): LoveSpaceSuperToken {
            // Reads fields in the written order. The status flag int is consumed first, and the
            // value int is read only when the flag is nonzero.
            return LoveSpaceSuperToken(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LoveSpaceSuperToken?> {
            return arrayOfNulls(size)
        }
    }
}
