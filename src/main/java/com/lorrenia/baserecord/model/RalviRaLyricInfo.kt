/*
 * Holds a lyric start time, a lyric file path and a right-to-left flag, and passes them through a
 * Parcel. The parsed LyricInfo is marked transient and is not parcelled.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import he.c_2

@Keep
class RalviRaLyricInfo : Parcelable{

    @c_2("startTime")
    var startTime:Long = 0
    @c_2("lyricPath")
    var lyricPath : String? = null
    @Transient
    var info: LyricInfo? = null

    @c_2("is_lyric_rtl")
    var isLyricRtl : Boolean? = null

    /**
     * Leaves every field at its default: the start time is 0 and the other fields are null.
     */
    constructor()

    constructor(parcel: Parcel) : this() {
        startTime = parcel.readLong()
        lyricPath = parcel.readString()
        isLyricRtl = ParcelBooleanUtils.readBoolean(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. A null isLyricRtl is written
     * as ResourceUtils.getDefaultBoolean() instead.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startTime)
        parcel.writeString(lyricPath)
        ParcelBooleanUtils.writeBoolean(parcel, isLyricRtl?:ResourceUtils.getDefaultBoolean())
    }

    companion object CREATOR : Parcelable.Creator<RalviRaLyricInfo> {
        override fun createFromParcel(parcel: Parcel): RalviRaLyricInfo {
            return RalviRaLyricInfo(parcel)
        }

        override fun newArray(size: Int): Array<RalviRaLyricInfo?> {
            return arrayOfNulls(size)
        }
    }

}
