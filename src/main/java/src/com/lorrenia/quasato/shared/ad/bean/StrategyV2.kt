/*
 * Holds a type string, three optional DurationLimit values and a minimum background time read from
 * JSON, and parcels them by hand. Each nested limit is preceded by an int flag, 0 for null and 1
 * for present, and only a present limit writes its two ints, so the reader must check each flag
 * before reading.
 */
package com.lorrenia.quasato.shared.ad.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class StrategyV2 constructor(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("second_limit")
    var secondLimit: DurationLimit? = null,
    @SerializedName("days_limit")
    var daysLimit: DurationLimit?=null,
    @SerializedName("first_ad_offset")
    var firstOffsetLimit: DurationLimit?=null,
    @SerializedName("min_background_time")
    var minBackgroundTime: Long=0L
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        // Example: secondLimit null and daysLimit with duration 60 and count 3 write 0, then 1,
        // 60, 3; the reader sees 0 and returns null, then sees 1 and reads 60 and 3.
        if (secondLimit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            secondLimit!!.writeToParcel(dest, flags)
        }
        if (daysLimit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            daysLimit!!.writeToParcel(dest, flags)
        }
        if (firstOffsetLimit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            firstOffsetLimit!!.writeToParcel(dest, flags)
        }
        dest.writeLong(minBackgroundTime)
    }

    companion object {
        const val DEVICE = "device"
        const val USER = "user"
        @JvmField
        val CREATOR = object : Parcelable.Creator<StrategyV2?> {
            // Each flag is read just before its limit, so the three readInt checks must stay
            // interleaved with the createFromParcel calls in this order.
            override fun createFromParcel(parcel: Parcel) = StrategyV2(
                parcel.readString(),
                if (parcel.readInt() == 0) null else DurationLimit.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else DurationLimit.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else DurationLimit.CREATOR.createFromParcel(parcel),
                parcel.readLong()
            )

            override fun newArray(i: Int): Array<StrategyV2?> {
                return arrayOfNulls(i)
            }
        }
    }

}
