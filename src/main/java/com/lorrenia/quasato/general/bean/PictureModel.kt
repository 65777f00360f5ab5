package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class PictureModel : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PictureModel> {
        override fun createFromParcel(source: Parcel): PictureModel =
            Gson().fromJson(source.readString(), PictureModel::class.java) ?: PictureModel()

        override fun newArray(size: Int): Array<PictureModel?> = arrayOfNulls(size)
    }
}