/*
 * Wraps a nullable list of background animation entries, each an id and a URL, and moves them
 * through a Parcel. The outer writeToParcel writes a presence flag, the count, then each entry's
 * fields inline. The outer Creator reads that layout back by calling the inner CREATOR once per
 * entry. An entry also turns its URL into a file path under the gift manager's folder.
 */
package com.lorrenia.quasato.feature.user.profile.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.live.module.gift.manager.GiftManager
import json.SerializedName

/**
 * 背景动效
 */
data class ProfileAnimationBeans(
    @SerializedName("list") val list: List<ProfileAnimBean>?,
) : Parcelable {
    class ProfileAnimBean(
        @SerializedName("anim_id") val id: Int?,
        @SerializedName("anim_url") val link: String?,
    ) : Parcelable {

        private fun getMovieLocalFileName(): String {
            // Keeps the text after the last '/', so "a/b/c.mp4" gives "c.mp4"; with no slash
            // lastIndexOf is -1 and the whole link is kept; a null link gives "".
            return link?.substring(link.lastIndexOf("/") + 1) ?: ""
        }

        fun getLocalFolderPath(): String {
            // Plain concatenation: no separator is inserted between the folder path and the file
            // name.
            return GiftManager.instance().folderPath + getMovieLocalFileName()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Same 0/1 marker scheme as the outer list, so a null id comes back as null.
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
            parcel.writeString(link)
        }

        class Creator : Parcelable.Creator<ProfileAnimBean> {
            override fun createFromParcel(parcel: Parcel) = ProfileAnimBean(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
            )

            override fun newArray(size: Int) = arrayOfNulls<ProfileAnimBean>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ProfileAnimBean> = Creator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            // Entries carry no header of their own, so the reader depends on the count written
            // just above.
            for (bean in list) {
                bean.writeToParcel(parcel, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<ProfileAnimationBeans> {
        override fun createFromParcel(parcel: Parcel): ProfileAnimationBeans {
            val list: ArrayList<ProfileAnimBean>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                repeat(size) {
                    list.add(ProfileAnimBean.CREATOR.createFromParcel(parcel))
                }
            }
            return ProfileAnimationBeans(list)
        }

        override fun newArray(size: Int) = arrayOfNulls<ProfileAnimationBeans>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileAnimationBeans> = Creator()
    }
}
