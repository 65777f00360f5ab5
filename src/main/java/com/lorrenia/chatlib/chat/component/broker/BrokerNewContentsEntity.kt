/*
 * Pairs an optional list of BrokerNewContentsConfig entries with a langKey and parcels both by
 * hand. The list is written as a flag, a size, and each entry in its own six-string format,
 * followed by langKey. createFromParcel reads the same sequence in the same order, so null and
 * empty lists stay distinct.
 */
package com.lorrenia.chatlib.chat.component.broker

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class BrokerNewContentsEntity(
    @c_2("config")
    val config: List<BrokerNewContentsConfig>? = null,

    @c_2("lang_key")
    val langKey: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A presence flag precedes the list size and items
        val list = config
        if (list == null) {
            // A null list writes only the 0 flag and no size.
            dest.writeInt(0)
        } else {
            // An empty list writes 1 and then 0, so it reads back as an empty list rather than
            // null.
            dest.writeInt(1)
            dest.writeInt(list.size)
            for (item in list) {
                item.writeToParcel(dest, flags)
            }
        }
        dest.writeString(langKey)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BrokerNewContentsEntity> {

            override fun createFromParcel(parcel: Parcel): BrokerNewContentsEntity {
                // Any flag other than 0 is treated as a present list.
                val list = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val items = ArrayList<BrokerNewContentsConfig>(size)
                    var i = 0
                    // Each pass reads one entry's six strings through the config's CREATOR, so a
                    // size of 2 consumes twelve strings before langKey.
                    while (i != size) {
                        items.add(BrokerNewContentsConfig.CREATOR.createFromParcel(parcel))
                        i++
                    }
                    items
                }
                // langKey is read last because writeToParcel writes it after the list.
                val langKey = parcel.readString()
                return BrokerNewContentsEntity(list, langKey)
            }

            override fun newArray(size: Int): Array<BrokerNewContentsEntity?> = arrayOfNulls(size)
        }
    }
}
