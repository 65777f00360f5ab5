/*
 * Pairs a duration with a count, read from JSON and parceled as two ints, duration first.
 */
package com.lorrenia.quasato.shared.ad.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class DurationLimit constructor(
    @SerializedName("duration")
    var duration: Int = 0,
    @SerializedName("count")
    var count:Int =0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(duration)
        dest.writeInt(count)
    }

    /**
     * CREATOR is a JvmField so Java sees a static field; StrategyV2 also calls createFromParcel
     * directly for its nested limits.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DurationLimit?> = object : Parcelable.Creator<DurationLimit?> {
            override fun createFromParcel(parcel: Parcel): DurationLimit? {
                // Kotlin evaluates arguments left to right, so the first readInt fills duration
                // and the second fills count, matching writeToParcel.
                return DurationLimit(
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(i: Int): Array<DurationLimit?> {
                return arrayOfNulls(i)
            }
        }
    }
}
