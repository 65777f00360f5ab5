/*
 * Holds an optional decoration type and id for a GIF system message and can travel through a
 * Parcel. Both fields are nullable Ints, so each is written as a presence flag followed by the
 * value only when present. The constructor must read decoType and then decoId, matching the write
 * order.
 */
package com.lorrenia.quasato.online.smgateway.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class MessageGifSysExtraDecoInfo(
    @c_2(value = "decoType", alternate = ["deco_type"])
    var decoType: Int? = null,
    @c_2(value = "decoId", alternate = ["deco_id"])
    var decoId: Int? = null
) : Parcelable {
    // Each value is preceded by a flag: 0 means null, otherwise the value follows
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    /**
     * For example, decoType = 3 and decoId = null write 1, 3, 0; reading back gives flag 1 then
     * value 3 for decoType, and flag 0 for decoId, so it stays null. The !! only runs in the
     * non-null branch.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (decoType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(decoType!!)
        }
        if (decoId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(decoId!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MessageGifSysExtraDecoInfo> =
            object : Parcelable.Creator<MessageGifSysExtraDecoInfo> {
                override fun createFromParcel(parcel: Parcel) =
                    MessageGifSysExtraDecoInfo(parcel)

                override fun newArray(size: Int): Array<MessageGifSysExtraDecoInfo?> = arrayOfNulls(
                    size
                )
            }
    }
}
