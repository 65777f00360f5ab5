/*
 * Holds the world-box draw list response and parcels it by hand. The reward list is written as a
 * 0/1 presence marker, then its size, then each OnlineWorldBoxRewardInfo in order, followed by
 * callback and bgUrl as strings. createFromParcel reads these back in the same order. A null list
 * stays null, and an empty list comes back as an empty ArrayList.
 */
package com.lorrenia.quasato.online.feature.worldbox.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class OnlineWorldBoxDrawListResp(
    @c_2("reward_list")
    var list: MutableList<OnlineWorldBoxRewardInfo>? = null,
    @c_2("callback")
    var callback: String? = null,
    @c_2("bg_img")
    var bgUrl: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list!!.size)
            for (onlineWorldBoxRewardInfo in list!!) {
                onlineWorldBoxRewardInfo.writeToParcel(dest, flags)
            }
        }
        dest.writeString(callback)
        dest.writeString(bgUrl)
    }

    class Creator : Parcelable.Creator<OnlineWorldBoxDrawListResp> {
        override fun createFromParcel(parcel: Parcel): OnlineWorldBoxDrawListResp {
            return OnlineWorldBoxDrawListResp(
                if (parcel.readInt() == 0) null else {
                    // This size sets the loop count, so it must equal the count that was written.
                    // For example, a size of 3 reads three reward records in sequence before the
                    // strings.
                    val list_size = parcel.readInt()
                    val list = ArrayList<OnlineWorldBoxRewardInfo>(list_size)
                    for (list_i in 0 until list_size) {
                        list.add(OnlineWorldBoxRewardInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OnlineWorldBoxDrawListResp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnlineWorldBoxDrawListResp> = Creator()
    }
}
