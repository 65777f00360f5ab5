/*
 * Groups a title, a list of RecommendIconBean entries and an iconMirror string, and writes them to
 * a Parcel in that order. Each item is written by its own writeToParcel, and createFromParcel
 * rebuilds each one through RecommendIconBean.CREATOR, so both classes' layouts must stay in step.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class RecommendTabBean(
        @c_2("title")
        var title: String? = null,

        @c_2("recommend_icons")
        var recommendIcons: List<RecommendIconBean>? = null,

        @c_2("icon_mirror")
        var iconMirror: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // a 0 marks a missing list, a 1 is followed by its size and items
        val recommendIcons = recommendIcons
        if (recommendIcons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(recommendIcons.size)
            for (bean in recommendIcons) {
                // Items are written back to back with no per-item marker, so the reader depends on
                // the size written just before.
                bean.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(iconMirror)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecommendTabBean> {
        override fun createFromParcel(parcel: Parcel): RecommendTabBean {
            val title = parcel.readString()
            val recommendIcons: ArrayList<RecommendIconBean>?
            if (parcel.readInt() == 0) {
                recommendIcons = null
            } else {
                val size = parcel.readInt()
                recommendIcons = ArrayList(size)
                var i = 0
                // Loops exactly size times, so flag 1 with size 0 gives an empty list, not null.
                while (i != size) {
                    recommendIcons.add(RecommendIconBean.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            val iconMirror = parcel.readString()
            return RecommendTabBean(title, recommendIcons, iconMirror)
        }

        override fun newArray(size: Int): Array<RecommendTabBean?> {
            return arrayOfNulls(size)
        }
    }

}
