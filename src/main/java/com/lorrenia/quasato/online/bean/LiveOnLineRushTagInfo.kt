/*
 * Carries a rush-ranking tag with an id, a name and an optional image URL, and lets Android pass
 * it through a Parcel. writeToParcel and Creator.createFromParcel must use the same field order.
 */
package com.lorrenia.quasato.online.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 冲榜用户排名标签文字信息
 */
data class LiveOnLineRushTagInfo(
    val tagId: Int,
    val tagName: String?,
    val tagImgUrl: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the int, then the two nullable strings. Reordering these without changing
     * createFromParcel would mismatch every field on read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(tagId)
        out.writeString(tagName)
        out.writeString(tagImgUrl)
    }

    class Creator : Parcelable.Creator<LiveOnLineRushTagInfo> {
        override fun createFromParcel(source: Parcel): LiveOnLineRushTagInfo {
            return LiveOnLineRushTagInfo(
                tagId = source.readInt(),
                tagName = source.readString(),
                tagImgUrl = source.readString()
            )
        }

        override fun newArray(size: Int): Array<LiveOnLineRushTagInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveOnLineRushTagInfo> = Creator()
    }
}
