/*
 * Writes a wheel prize's five nullable fields to a parcel by hand and reads them back. Each
 * nullable Int is written as a flag, 0 for null or 1 for present, followed by the value only when
 * present. Strings are written directly. createFromParcel must read the fields in this same order,
 * and IxtaTroModel reads gifts inline from its own parcel with this layout.
 */
package com.lorrenia.quasato.familylib.ui.prize_wheel

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * One prize on the wheel. Its parcel layout is also embedded inside IxtaTroModel.
 */
class IxtaTroGifts(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("icon")
    var icon: String?,
    @SerializedName("num")
    var num: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("reward_type")
    var rewardType: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, id = 5 writes 1 then 5, while a null id writes only 0.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id ?: 0)
        }
        dest.writeString(icon)
        dest.writeString(num)
        dest.writeString(name)
        if (rewardType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rewardType ?: 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IxtaTroGifts> = object : Parcelable.Creator<IxtaTroGifts> {
            override fun createFromParcel(source: Parcel): IxtaTroGifts = IxtaTroGifts(
                source.readInt().takeIf { it != 0 }?.let { source.readInt() },
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt().takeIf { it != 0 }?.let { source.readInt() }
            )

            // Array slots start as null.
            override fun newArray(size: Int): Array<IxtaTroGifts?> = arrayOfNulls(size)
        }
    }
}
