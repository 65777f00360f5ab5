package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** The picture chart card of a trend feed (TrendResponseItemModel.pictureChart). A parcel carries it as its JSON. */
class PictureChart : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PictureChart> {
        override fun createFromParcel(source: Parcel): PictureChart =
            Gson().fromJson(source.readString(), PictureChart::class.java) ?: PictureChart()

        override fun newArray(size: Int): Array<PictureChart?> = arrayOfNulls(size)
    }
}
