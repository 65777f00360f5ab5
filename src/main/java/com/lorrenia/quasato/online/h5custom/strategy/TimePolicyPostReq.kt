/*
 * Carries a single popup key and parcels it as one string, which TimePolicyPostReqCreator reads
 * back.
 */
package com.lorrenia.quasato.online.h5custom.strategy

import android.os.Parcel
import android.os.Parcelable
import json.JsonKey

/**
 * 定时规则弹窗信息上报
 */
data class TimePolicyPostReq (
    @JsonKey(value = "popup_key")
    val popupKey:String?
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null popupKey is written and read back as null by Parcel's string methods, with no
        // separate presence flag.
        dest.writeString(popupKey)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimePolicyPostReq> = TimePolicyPostReqCreator()
    }

    class TimePolicyPostReqCreator : Parcelable.Creator<TimePolicyPostReq>{
        override fun createFromParcel(parcel: Parcel): TimePolicyPostReq {
            return TimePolicyPostReq(parcel.readString())
        }

        override fun newArray(size: Int): Array<TimePolicyPostReq?> {
            return arrayOfNulls(size)
        }
    }
}
