/*
 * Wraps a nullable list of ProfilePlaylistItemBean and writes it to a Parcel by hand.
 * writeToParcel and createFromParcel must agree on order: a presence flag, then a size, then each
 * item in turn.
 */
package com.lorrenia.quasato.profile.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2
import java.util.ArrayList

data class ProfilePlaylistBean(
        @c_2(value = "items") var list: List<ProfilePlaylistItemBean>? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0 flag marks a null list, so reading gives back null rather than an empty list.
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list!!.size)
            list!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ProfilePlaylistBean> {
        override fun createFromParcel(source: Parcel): ProfilePlaylistBean {
            var list: ArrayList<ProfilePlaylistItemBean>? = null
            if (source.readInt() != 0) {
                list = ArrayList()
                repeat(source.readInt()) {
                    // Items come back through the item creator directly, matching the direct
                    // writeToParcel calls, so no class name sits between items.
                    list.add(ProfilePlaylistItemBean.CREATOR.createFromParcel(source))
                }
            }

            return ProfilePlaylistBean(list)
        }

        override fun newArray(size: Int): Array<ProfilePlaylistBean?> {
            return arrayOfNulls(size)
        }

    }
}
