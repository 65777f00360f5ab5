/*
 * Holds one playlist group's key, name, callback and nullable list of PlayListDetailModel,
 * parcelled by hand. The three strings go first in a fixed order, then a presence flag and size
 * for the list; createFromParcel must read back in exactly that order or every later field shifts.
 */
package com.lorrenia.quasato.profile.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.shared.models.PlayListDetailModel
import he.c_2
import java.util.ArrayList

data class ProfilePlaylistItemBean(
        @c_2(value = "key") var key: String? = null,
        @c_2(value = "name") var name: String? = null,
        @c_2(value = "callback") var callback: String? = null,
        @c_2(value = "items") var itemsList: List<PlayListDetailModel>? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(name)
        dest.writeString(callback)
        if (itemsList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(itemsList!!.size)
            itemsList!!.forEach {
                // writeParcelable also records each model's class, unlike the direct item writes
                // in ProfilePlaylistBean, so the reader must use readParcelable.
                dest.writeParcelable(it, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ProfilePlaylistItemBean> {
        override fun createFromParcel(source: Parcel): ProfilePlaylistItemBean {
            val key = source.readString()
            val name = source.readString()
            val callback = source.readString()
            var itemsList: ArrayList<PlayListDetailModel?>? = null
            if (source.readInt() != 0) {
                itemsList = ArrayList()
                repeat(source.readInt()) {
                    // readParcelable needs a class loader to find the model class, and its result
                    // is nullable, hence the nullable element type.
                    itemsList.add(source.readParcelable<PlayListDetailModel>(ProfilePlaylistItemBean::class.java.classLoader))
                }
            }
            // The unchecked cast changes only the declared type; the list keeps whatever
            // readParcelable returned.
            @Suppress("UNCHECKED_CAST")
            return ProfilePlaylistItemBean(key, name, callback, itemsList as List<PlayListDetailModel>?)
        }

        override fun newArray(size: Int): Array<ProfilePlaylistItemBean?> {
            return arrayOfNulls(size)
        }

    }
}
