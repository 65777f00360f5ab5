/*
 * Holds one career entry: an id, position, company, a duration text and start and end values, all
 * as plain fields tagged with @c_2 keys. It implements Parcelable so it can be passed between
 * screens inside Intent extras. writeToParcel and the Parcel constructor must handle the fields in
 * the same order.
 */
package com.lorrenia.quasato.user.profile

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import aa.c_2

@Keep
class CareerInfoModel() : Parcelable {

    @JvmField
    @c_2("index")
    var infoId: Int = -1
    @JvmField
    @c_2("position")
    var careerPosition: String? = null
    @JvmField
    @c_2("name")
    var careerCompany: String? = null
    @JvmField
    @c_2("during_time")
    var duringTime: String? = null
    @JvmField
    @c_2("date_start")
    var startTime: String? = null
    @JvmField
    @c_2("date_end")
    var endTime: String? = null

    /**
     * Writes the fields in a fixed order; the Parcel constructor reads them back in that order, so
     * any added field must go into both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(infoId)
        dest.writeString(careerPosition)
        dest.writeString(careerCompany)
        dest.writeString(duringTime)
        dest.writeString(startTime)
        dest.writeString(endTime)
    }

    constructor(parcel: Parcel) : this() {
        infoId = parcel.readInt()
        careerPosition = parcel.readString()
        careerCompany = parcel.readString()
        duringTime = parcel.readString()
        startTime = parcel.readString()
        endTime = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable looks up this CREATOR to rebuild instances; newArray returns an array of nulls of
     * the requested size.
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
