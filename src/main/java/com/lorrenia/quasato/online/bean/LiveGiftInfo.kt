/*
 * Gift record mapped from JSON: id, name, icon URL, total gold and count. It implements Parcelable
 * with a creator named CREATOR.
 */
package com.lorrenia.quasato.online.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LiveGiftInfo : Parcelable {
    @JvmField
    @SerializedName("gift_id")
    var giftId: Long = 0

    @JvmField
    @SerializedName("gift_name")
    var giftName: String? = null

    @JvmField
    @SerializedName("icon")
    var giftIcon: String? = null

    @JvmField
    @SerializedName("sum_gold")
    var giftTotalNum: Long = 0

    @JvmField
    @SerializedName("count")
    var giftCount: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<LiveGiftInfo> {
        override fun createFromParcel(source: Parcel): LiveGiftInfo {
            // Reads exactly the one int that writeToParcel writes, so the parcel's read position
            // stays aligned with what was written.
            source.readInt()
            return LiveGiftInfo()
        }

        override fun newArray(size: Int): Array<LiveGiftInfo?> {
            return arrayOfNulls(size)
        }
    }
}
