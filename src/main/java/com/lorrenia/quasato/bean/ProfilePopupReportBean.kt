/*
 * Report option holding a single nullable type string, passed through a Parcel as that one string.
 */
package com.lorrenia.quasato.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * 用户主页 弹出底框 举报选项
 */
class ProfilePopupReportBean(
    @SerializedName("type")
    var type: String? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(type)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProfilePopupReportBean> {
        /**
         * Reads back the single string written by writeToParcel, so adding a field means adding a
         * write and a read in the same position.
         */
        override fun createFromParcel(parcel: Parcel): ProfilePopupReportBean =
            with(parcel) {
                ProfilePopupReportBean(
                    type = readString()
                )

            }

        override fun newArray(size: Int): Array<ProfilePopupReportBean?> = arrayOfNulls(size)
    }
}
