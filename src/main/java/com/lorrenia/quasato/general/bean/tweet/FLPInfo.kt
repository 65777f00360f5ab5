package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** The FLP card of a trend feed item (TrendResponseItemModel.fplInfo). A parcel carries it as its JSON. */
class FLPInfo : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FLPInfo> {
        override fun createFromParcel(source: Parcel): FLPInfo =
            Gson().fromJson(source.readString(), FLPInfo::class.java) ?: FLPInfo()

        override fun newArray(size: Int): Array<FLPInfo?> = arrayOfNulls(size)
    }
}
