package com.lorrenia.quasato.general.bean

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.melodi.android.melodi.R

import he.c_2

/** A ranking a recording stands in (its tag), with the rank type and its description. */
class RecordingRankTagBean : Parcelable {
    @JvmField @c_2("rank_type") var rankType: Int = 0
    @JvmField @c_2("tag") var tag: String? = null
    @JvmField @c_2("desc") var desc: String? = null
    /** The ranking the tag opens (its chip's tap hands it on). */
    @JvmField @c_2("rank_key") var rankKey: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RecordingRankTagBean> {
        override fun createFromParcel(source: Parcel): RecordingRankTagBean =
            Gson().fromJson(source.readString(), RecordingRankTagBean::class.java) ?: RecordingRankTagBean()

        override fun newArray(size: Int): Array<RecordingRankTagBean?> = arrayOfNulls(size)

        /** The tag's chip background: rank types 14 and 15 are highlighted, the others plain. */
        @JvmStatic
        fun getTagBackground(rankType: Int): Drawable = ResourceUtils.getDrawable(
            if (rankType == 14 || rankType == 15) R.drawable.bg_rank_tag_highlight else R.drawable.bg_rank_tag_default
        )
    }
}
