/*
 * Education entry that can travel through a Parcel, with the same layout as CareerInfoModel: one
 * int index followed by five strings.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import he.c_2

@Keep
class EducationInfoModel() : Parcelable {

    /**
     * Starts at -1 until it is set; a Parcel round trip restores whatever value was written.
     */
    @c_2("index")
    @JvmField
    var infoId: Int = -1

    // 专业
    @c_2("field")
    @JvmField
    var concentrations: String? = null

    // 学校
    @c_2("name")
    @JvmField
    var school: String? = null

    // 开始-结束时间
    @c_2("during_time")
    @JvmField
    var duringTime: String? = null

    @c_2("date_start")
    @JvmField
    var startTime: String? = null

    @c_2("date_end")
    @JvmField
    var endTime: String? = null

    /**
     * Reads in the same order that writeToParcel writes; a new field must be added at the same
     * position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        infoId = parcel.readInt()
        concentrations = parcel.readString()
        school = parcel.readString()
        duringTime = parcel.readString()
        startTime = parcel.readString()
        endTime = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(infoId)
        parcel.writeString(concentrations)
        parcel.writeString(school)
        parcel.writeString(duringTime)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
    }

    /**
     * Returns 0 because only an int and strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the name the Parcelable lookup uses; newArray returns arrays filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<EducationInfoModel> {
        override fun createFromParcel(parcel: Parcel): EducationInfoModel {
            return EducationInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<EducationInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
