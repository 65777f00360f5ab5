/*
 * Wraps one nullable recharge URL, filled from the "recharge_url" JSON key and passed between
 * Android components as a Parcelable.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

data class SeatEmojiBuyResp(
    @SerializedName("recharge_url")
    var rechargeUrl: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rechargeUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeatEmojiBuyResp> =
            object : Parcelable.Creator<com.lorrenia.quasato.ktv.bean.SeatEmojiBuyResp> {
                // Reads back the one string that writeToParcel wrote, and a null URL comes back as
                // null.
                override fun createFromParcel(source: Parcel): com.lorrenia.quasato.ktv.bean.SeatEmojiBuyResp =
                    SeatEmojiBuyResp(source.readString())

                override fun newArray(size: Int): Array<com.lorrenia.quasato.ktv.bean.SeatEmojiBuyResp?> =
                    arrayOfNulls(size)
            }
    }
}
