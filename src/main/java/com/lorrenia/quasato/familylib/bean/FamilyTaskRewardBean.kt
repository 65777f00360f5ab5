/*
 * Describes one task reward and parcels it. The nullable type is written as a presence flag
 * followed by its value, so null and 0 stay distinct, and createFromParcel reads back the same
 * layout.
 */
package com.lorrenia.quasato.familylib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class FamilyTaskRewardBean(
    @c_2("icon") var icon: String? = "",
    @c_2("num") var num: String? = "",
    var ratio: String? = "",
    @c_2("type") var type: Int? = 0,
    @c_2("reward_ratio") var rewardRatio: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(num)
        parcel.writeString(ratio)
        // presence flag, followed by the value when present
        val type = type
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        parcel.writeInt(rewardRatio)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FamilyTaskRewardBean> {
        override fun createFromParcel(parcel: Parcel): FamilyTaskRewardBean {
            // Kotlin evaluates arguments left to right, so the flag is read before the value and
            // rewardRatio. For example, ints 1, 3, 50 give type 3 and rewardRatio 50, while 0, 50
            // give type null and rewardRatio 50.
            return FamilyTaskRewardBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FamilyTaskRewardBean?> {
            return arrayOfNulls(size)
        }
    }
}
