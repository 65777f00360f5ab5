/*
 * Holds a nightly do-not-disturb start and end time as nullable Longs, read from JSON by Gson and
 * passed between Android components as a Parcelable.
 */
package com.lorrenia.quasato.push.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 夜间免打扰起止时间
 *
 */
data class NightNoDisturbingTimeBean(
        @SerializedName(value = "start_time") var startTime: Long? = 0L,
        @SerializedName(value = "end_time") var endTime: Long? = 0L
) : Parcelable {
    override fun describeContents() = 0

    /**
     * writeValue keeps nulls, so a null time survives the round trip; the write order must match
     * the read order in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(startTime)
        writeValue(endTime)
    }

    /**
     * Reads the two values back in write order, so the first is startTime and the second is
     * endTime.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Long::class.java.classLoader) as Long?
    )

    companion object {
        // @JvmField makes CREATOR a static field, which is where Android looks for the Parcelable
        // creator.
        @JvmField
        val CREATOR: Parcelable.Creator<NightNoDisturbingTimeBean> =
                object : Parcelable.Creator<NightNoDisturbingTimeBean> {
                    override fun createFromParcel(source: Parcel): NightNoDisturbingTimeBean =
                            NightNoDisturbingTimeBean(source)

                    override fun newArray(size: Int): Array<NightNoDisturbingTimeBean?> =
                            arrayOfNulls(size)
                }
    }
}
