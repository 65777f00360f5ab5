/*
 * Career entry that can travel through a Parcel; the Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR rebuilds instances from that data.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import he.c_2

@Keep
class CareerInfoModel() : Parcelable {

    // 默认index为-1
    @c_2("index")
    @JvmField
    var infoId: Int = -1

    // 职位
    @c_2("position")
    @JvmField
    var careerPosition: String? = null

    // 组织
    @c_2("name")
    @JvmField
    var careerCompany: String? = null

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
     * Reads must match writeToParcel field for field, one int then five strings; swapping any two
     * reads would put values into the wrong fields without any error, and a new field must be
     * added at the same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        infoId = parcel.readInt()
        careerPosition = parcel.readString()
        careerCompany = parcel.readString()
        duringTime = parcel.readString()
        startTime = parcel.readString()
        endTime = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(infoId)
        parcel.writeString(careerPosition)
        parcel.writeString(careerCompany)
        parcel.writeString(duringTime)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable lookup finds it; newArray returns slots that are all null
     * until the caller fills them.
     */
    companion object CREATOR : Parcelable.Creator<CareerInfoModel> {
        override fun createFromParcel(parcel: Parcel): CareerInfoModel {
            return CareerInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<CareerInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
