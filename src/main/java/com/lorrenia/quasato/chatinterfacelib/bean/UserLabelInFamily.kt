/*
 * Makes a family user label (id, type, icon, name, colors, deep link) a Parcelable so it can
 * travel inside an Android Parcel. writeToParcel writes the fields in a fixed order. The nested
 * Creator, published through CREATOR, reads them back in that same order to rebuild the object.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * The defaults of 0 for id and 2 for type apply only to direct construction, because
 * createFromParcel passes every argument by position.
 */
data class UserLabelInFamily(
        @c_2("id") val id: Int = 0,
        @c_2("type") val type: Int = 2,
        @c_2("icon_url") val icon: String?,
        @c_2("name") var name: String?,
        @c_2("bg_color") val color: String?,
        @c_2("text_color") val textColor: String?,
        @c_2("deep_link") val deeplink: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two ints and then five nullable strings, in exactly the order createFromParcel reads them;
     * reordering either side silently shifts values into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(type)
        dest.writeString(icon)
        dest.writeString(name)
        dest.writeString(color)
        dest.writeString(textColor)
        dest.writeString(deeplink)
    }

    class Creator : Parcelable.Creator<UserLabelInFamily> {
        override fun createFromParcel(parcel: Parcel): UserLabelInFamily {
            return UserLabelInFamily(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserLabelInFamily?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserLabelInFamily> = Creator()
    }

}
