package com.lorrenia.quasato.trend.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class MomentFamilyTaskBean : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MomentFamilyTaskBean> {
        override fun createFromParcel(source: Parcel): MomentFamilyTaskBean =
            Gson().fromJson(source.readString(), MomentFamilyTaskBean::class.java) ?: MomentFamilyTaskBean()

        override fun newArray(size: Int): Array<MomentFamilyTaskBean?> = arrayOfNulls(size)
    }
}