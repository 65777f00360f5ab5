package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/** The tools entry of a user's profile tab: its name, and the web page it opens. */
class MyToolsModel(
    @c_2("name") var myToolsName: String? = null,
    @c_2("url") var myToolsUrl: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(myToolsName)
        dest.writeString(myToolsUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyToolsModel> = object : Parcelable.Creator<MyToolsModel> {
            override fun createFromParcel(source: Parcel) = MyToolsModel(source.readString(), source.readString())
            override fun newArray(size: Int): Array<MyToolsModel?> = arrayOfNulls(size)
        }
    }
}
