/*
 * Holds a nullable text, sub-text and key, and makes the three Parcelable so they can be passed in
 * an Intent or Bundle. The strings are written to and read from the Parcel in one fixed order.
 */
package com.lorrenia.quasato.shared.publish.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class ProCloudStorageDesc(

    @c_2("text")
    val desc: String?,

    @c_2("sub_text")
    val subText: String?,

    @c_2("key")
    val descKey: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The order desc, subText, descKey must match the constructor arguments in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(desc)
        dest.writeString(subText)
        dest.writeString(descKey)
    }

    class Creator : Parcelable.Creator<ProCloudStorageDesc> {
        override fun createFromParcel(parcel: Parcel) = ProCloudStorageDesc(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<ProCloudStorageDesc>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProCloudStorageDesc> = Creator()
    }
}
