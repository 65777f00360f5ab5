/*
 * Parcelable holder for a trend card's title, description, button text, cover images, link, show
 * count, type and icon. Each field carries a c_2 annotation with a key name, and the key for
 * deeplink is link. The Parcel constructor and writeToParcel handle the nine fields in one fixed
 * order. The companion doubles as the CREATOR that Android uses to rebuild instances.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class TrendConnect() : Parcelable {
    @JvmField
    @c_2("title")
    var title: String? = null

    @JvmField
    @c_2("desc")
    var desc: String? = null

    @JvmField
    @c_2("button_title")
    var buttonTitle: String? = null

    @JvmField
    @c_2("cover")
    var cover: String? = null

    @JvmField
    @c_2("cover_mirror")
    var coverMirror: String? = null

    @JvmField
    @c_2("link")
    var deeplink: String? = null

    /**
     * Not nullable; it defaults to 0 when unset and is parcelled with writeInt.
     */
    @JvmField
    @c_2("show_num")
    var showNum: Int = 0

    @JvmField
    @c_2("type")
    var type: String? = null

    @JvmField
    @c_2("icon")
    var icon: String? = null

    /**
     * Reads the fields in the same order writeToParcel writes them, so a new field must be added
     * at the same position in both.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        desc = parcel.readString()
        buttonTitle = parcel.readString()
        cover = parcel.readString()
        coverMirror = parcel.readString()
        deeplink = parcel.readString()
        showNum = parcel.readInt()
        type = parcel.readString()
        icon = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(buttonTitle)
        parcel.writeString(cover)
        parcel.writeString(coverMirror)
        parcel.writeString(deeplink)
        parcel.writeInt(showNum)
        parcel.writeString(type)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrendConnect> {
        /**
         * String constants kept on the CREATOR companion; as const vals they compile to static
         * fields of TrendConnect.
         */
        const val TYPE_CONTACT = "contact"
        const val TYPE_FACEBOOK = "facebook"

        override fun createFromParcel(parcel: Parcel): TrendConnect {
            return TrendConnect(parcel)
        }

        override fun newArray(size: Int): Array<TrendConnect?> {
            return arrayOfNulls(size)
        }
    }
}
