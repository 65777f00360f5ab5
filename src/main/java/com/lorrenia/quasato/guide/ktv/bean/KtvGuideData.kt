/*
 * Wraps an optional KtvGuideModel in a BaseResponse that can travel in a Parcel; only data is
 * written and read back, so fields inherited from BaseResponse are not carried across.
 */
package com.lorrenia.quasato.guide.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.purchase.network.model.response.BaseResponse
import he.c_2

class KtvGuideData() : BaseResponse(), Parcelable {

    @c_2("data")
    var data: KtvGuideModel? = null

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(data, flags)
    }

    constructor(parcel: Parcel) : this() {
        data = parcel.readParcelable<KtvGuideModel?>(KtvGuideModel::class.java.classLoader)
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it as the class's static CREATOR
     * field.
     */
    companion object CREATOR : Parcelable.Creator<KtvGuideData> {
        override fun createFromParcel(parcel: Parcel): KtvGuideData {
            return KtvGuideData(parcel)
        }

        override fun newArray(size: Int): Array<KtvGuideData?> {
            return arrayOfNulls(size)
        }
    }
}
