/*
 * Describes one recorded screen segment: a video path, start and end times in milliseconds, a
 * score and two lyric indices. Gson maps it from JSON, and it is passed as a Parcelable. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, so any new field
 * must go into both at the same position. The companion CREATOR builds instances through that
 * constructor.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ScreenSegmentInfo() : Parcelable {
    @SerializedName("screen_video_path")
    var screenVideoPath: String? = null

    @SerializedName("start_time")
    var startTimeMs: Long = 0

    @SerializedName("end_time")
    var endTimeMs: Long = 0

    @SerializedName("score")
    var score: Int = 0

    @SerializedName("end_lyric_index")
    var starLyricIndex: Int = 0

    @SerializedName("start_lyric_index")
    var endLyricIndex: Int = 0

    /**
     * A null screenVideoPath comes back as null after parceling, while the numeric fields have no
     * null state and start at 0.
     */
    constructor(parcel: Parcel) : this() {
        screenVideoPath = parcel.readString()
        startTimeMs = parcel.readLong()
        endTimeMs = parcel.readLong()
        score = parcel.readInt()
        starLyricIndex = parcel.readInt()
        endLyricIndex = parcel.readInt()
    }

    /**
     * The two lyric indices are written in the same order as they are read; swapping either side
     * would exchange their values on the receiving end.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(screenVideoPath)
        parcel.writeLong(startTimeMs)
        parcel.writeLong(endTimeMs)
        parcel.writeInt(score)
        parcel.writeInt(starLyricIndex)
        parcel.writeInt(endLyricIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ScreenSegmentInfo(screenVideoPath=$screenVideoPath, startTimeMs=$startTimeMs, endTimeMs=$endTimeMs, score=$score, endLyricIndex=$endLyricIndex, starLyricIndex=$starLyricIndex)"
    }

    companion object CREATOR : Parcelable.Creator<ScreenSegmentInfo> {
        override fun createFromParcel(parcel: Parcel): ScreenSegmentInfo {
            return ScreenSegmentInfo(parcel)
        }

        override fun newArray(size: Int): Array<ScreenSegmentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
