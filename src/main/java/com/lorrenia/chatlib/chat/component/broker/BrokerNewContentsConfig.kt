/*
 * Holds one styling entry (colour, font size, font style, text decoration) paired with a key and
 * value, with field names given through c_2 annotations. It is made Parcelable by hand as six
 * strings in constructor order. getFontSize turns the stored string into an integer with a
 * default.
 */
package com.lorrenia.chatlib.chat.component.broker

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class BrokerNewContentsConfig(
        @c_2("color")
        val color: String? = null,
        @c_2("font_size")
        private val fontSize: String? = null,
        @c_2("font_style")
        val fontStyle: String? = null,
        @c_2("key")
        val key: String? = null,
        @c_2("text_decoration")
        val textDecoration: String? = null,
        @c_2("value")
        val value: String? = null
) : Parcelable {
    /**
     * createFromParcel reads the strings back by position into the constructor, so adding or
     * reordering a field means changing both methods the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(color)
        dest.writeString(fontSize)
        dest.writeString(fontStyle)
        dest.writeString(key)
        dest.writeString(textDecoration)
        dest.writeString(value)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BrokerNewContentsConfig> {

            override fun createFromParcel(parcel: Parcel): BrokerNewContentsConfig =
                    BrokerNewContentsConfig(
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                    )

            override fun newArray(size: Int): Array<BrokerNewContentsConfig?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 16 when fontSize is null or not an integer. For example, "14" gives 14, while "14.5"
     * or "14sp" give 16.
     */
    fun getFontSize(): Int {
        return fontSize?.toIntOrNull() ?: 16
    }
}
