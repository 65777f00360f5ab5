/*
 * Holds one entry of today's room experience detail: an image, a description, an exp amount and an
 * optional string map. writeToParcel writes the three plain fields, then a presence flag for
 * params, then its size and key/value pairs. CREATOR.createFromParcel reads them in exactly that
 * order to rebuild the bean.
 */
package com.lorrenia.quasato.ktv.bean

import config.ConfigKey

import android.os.Parcel
import android.os.Parcelable

data class KtvRoomTodayExpDetailBean(
    @ConfigKey("user_profile_image")
    var userProfileImage: String? = null,
    @ConfigKey("desc")
    var desc: String? = null,
    @ConfigKey("exp")
    var exp: Int = 0,
    @ConfigKey("params")
    var params: Map<String, String>? = null

): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userProfileImage)
        out.writeString(desc)
        out.writeInt(exp)

        // A leading 0 or 1 marks whether params exist, so null comes back as null rather than an
        // empty map.
        if (params == null) {
            out.writeInt(0)

        } else {
            out.writeInt(1)
            // The size goes first so the reader knows how many pairs to read; a two-entry map
            // writes 1, 2, then four strings.
            out.writeInt(params!!.size)
            params!!.forEach {
                out.writeString(it.key)
                out.writeString(it.value)
            }
        }
    }

    companion object CREATOR: Parcelable.Creator<KtvRoomTodayExpDetailBean> {
        override fun createFromParcel(parcel: Parcel): KtvRoomTodayExpDetailBean {
            val userProfileImage = parcel.readString()
            val desc = parcel.readString()
            val exp = parcel.readInt()

            val params: Map<String, String>? = parcel.run {
                if (readInt() != 0) {  // params not null
                    val size = parcel.readInt()
                    // LinkedHashMap keeps the pairs in the order they were written.
                    val tmp = LinkedHashMap<String?, String?>(size)
                    for (i in 0 until size) {
                        val key = parcel.readString()
                        val value = parcel.readString()
                        tmp[key] = value
                    }
                    @Suppress("UNCHECKED_CAST")
                    (tmp as Map<String, String>)
                } else null
            }

            return KtvRoomTodayExpDetailBean(userProfileImage, desc, exp, params)
        }

        override fun newArray(size: Int): Array<KtvRoomTodayExpDetailBean?> {
            return arrayOfNulls(size)
        }
    }

}
