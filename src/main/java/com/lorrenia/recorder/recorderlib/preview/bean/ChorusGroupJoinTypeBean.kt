/*
 * Carries a join type code with a title and subtitle, written to a Parcel in the order type,
 * title, subTitle, which createFromParcel reads back in the same order.
 */
package com.lorrenia.recorder.recorderlib.preview.bean

import android.os.Parcel
import android.os.Parcelable

class ChorusGroupJoinTypeBean(
    val type: Int,
    val title: String,
    val subTitle: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(title)
        dest.writeString(subTitle)
    }

    companion object CREATOR : Parcelable.Creator<ChorusGroupJoinTypeBean> {
        override fun createFromParcel(parcel: Parcel): ChorusGroupJoinTypeBean {
            // Both strings are asserted non-null, so a parcel holding a null string for either one
            // throws here.
            return ChorusGroupJoinTypeBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChorusGroupJoinTypeBean?> {
            return arrayOfNulls(size)
        }
    }

}
