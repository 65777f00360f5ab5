/*
 * Carries text content, two color strings and an optional string-to-string map, and parcels them
 * field by field. writeToParcel and createFromParcel share one layout: three strings, an int
 * presence flag, then, when the flag is nonzero, a size followed by alternating keys and values.
 * Both sides must change together.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class ContentBean(

    @JvmField
    @c_2("replacer_color")
    var highLightTextColor: String? = null,

    @JvmField
    @c_2("color")
    var normalTextColor: String? = null,

    @JvmField
    @c_2("content")
    var desc: String? = null,

    @JvmField
    @c_2("replacer")
    var textMap: MutableMap<String, String>? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(highLightTextColor);
        dest.writeString(normalTextColor);
        dest.writeString(desc);

        // The 0 flag lets a null map come back as null rather than as an empty map; for example, a
        // map with two entries writes 1, 2, key, value, key, value.
        if (textMap == null){
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(textMap!!.size)
            for (entry in textMap!!.entries){
                dest.writeString(entry.key)
                dest.writeString(entry.value)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ContentBean>{
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ContentBean {
            val highLightTextColor = parcel.readString()
            val normalTextColor = parcel.readString()
            val desc = parcel.readString()
            var textMap: MutableMap<String, String>? = null
            val mapVoid = parcel.readInt()
            if (mapVoid != 0){
                val mapSize = parcel.readInt()
                // Entries are stored as read, without null checks on keys or values
                val entries = LinkedHashMap<String?, String?>(mapSize)
                for (item in 0 until mapSize){
                    entries[parcel.readString()] = parcel.readString()
                }
                textMap = entries as MutableMap<String, String>
            }
            return ContentBean(
                highLightTextColor,
                normalTextColor,
                desc,
                textMap)
        }

        override fun newArray(size: Int): Array<ContentBean?> {
           return arrayOfNulls(size)
        }

    }
}
