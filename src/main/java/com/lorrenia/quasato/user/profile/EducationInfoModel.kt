/*
 * Holds one education entry (index, field of study, school name, duration, and start and end
 * dates) and can be passed between Android components as a Parcelable. Each field carries a c_2
 * annotation with its key string, and @Keep keeps the class through shrinking.
 */
package com.lorrenia.quasato.user.profile

import android.os.Parcel
import android.os.Parcelable
import aa.c_2
import androidx.annotation.Keep

@Keep
class EducationInfoModel() : Parcelable {

    @JvmField
    @c_2("index")
    var infoId: Int = -1

    @JvmField
    @c_2("field")
    var concentrations: String? = null

    @JvmField
    @c_2("name")
    var school: String? = null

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
     * Writes an Int and then five nullable strings in a fixed order. The Parcel constructor must
     * read them back in exactly this order, or values end up in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(infoId)
        parcel.writeString(concentrations)
        parcel.writeString(school)
        parcel.writeString(duringTime)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        infoId = parcel.readInt()
        concentrations = parcel.readString()
        school = parcel.readString()
        duringTime = parcel.readString()
        startTime = parcel.readString()
        endTime = parcel.readString()
    }

    /**
     * Named CREATOR so the Parcelable machinery finds it as the static CREATOR field. The arrays
     * that newArray returns start filled with nulls.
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
