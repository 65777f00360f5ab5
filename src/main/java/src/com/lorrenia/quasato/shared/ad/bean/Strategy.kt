/*
 * Holds four int settings and an exclude list of strings read from JSON, and parcels them in the
 * order writeToParcel writes them: two ints, the list, then two ints.
 */
package com.lorrenia.quasato.shared.ad.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class Strategy constructor(
    @SerializedName("num_per_hour")
    var numPerHour: Int = 0,
    @SerializedName("num_per_day")
    var numPerDay: Int = 0,
    @SerializedName("exclude")
    var exclude: MutableList<String>? = null,
    @SerializedName("num_request")
    var numRequest: Int=0,
    @SerializedName("first_ad_offset")
    var firstAdOffset: Int = 0
) : Parcelable {
    override fun describeContents()= 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(numPerHour)
        dest.writeInt(numPerDay)
        // A null list is written as a -1 length, which createStringArrayList turns back into null;
        // a non-null list comes back as a new ArrayList.
        dest.writeStringList(exclude)
        dest.writeInt(numRequest)
        dest.writeInt(firstAdOffset)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Strategy?> {
            override fun createFromParcel(parcel: Parcel): Strategy? {
                // Arguments are read left to right, mirroring writeToParcel; moving the list read
                // would shift every later field.
                return Strategy(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.createStringArrayList(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(i: Int): Array<Strategy?> {
                return arrayOfNulls(i)
            }
        }
    }
}
