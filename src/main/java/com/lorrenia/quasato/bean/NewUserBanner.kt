/*
 * Banner data of three nullable strings that can travel in a Parcel, written and read in one fixed
 * order.
 */
package com.lorrenia.quasato.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

class NewUserBanner(
        @SerializedName("icon")
        val icon : String?,
        @SerializedName("text")
        val text : String?,
        @SerializedName("toast_text")
        val toastText : String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(icon)
        dest.writeString(text)
        dest.writeString(toastText)
    }
    override fun describeContents() = 0
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewUserBanner> {
            override fun createFromParcel(source: Parcel): NewUserBanner {
                // Kotlin evaluates arguments left to right, so the three reads return icon, text
                // and toastText in the order writeToParcel wrote them.
                return NewUserBanner(source.readString(), source.readString(), source.readString())
            }
            override fun newArray(size: Int): Array<NewUserBanner?> = arrayOfNulls(size)
        }
    }
}
