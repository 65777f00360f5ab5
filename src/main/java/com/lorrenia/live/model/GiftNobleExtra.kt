/*
 * Holds a gift's noble-related link, bound level ID and top-left label, and writes them to and
 * rebuilds them from an Android Parcel.
 */
package com.lorrenia.live.model

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class GiftNobleExtra(
    // 跳转链接
    @c_2("link") var link: String? = null,
    // 绑定贵族等级ID
    @c_2("level_id") var limitedLevelId: Int? = null,
    // 左上角标签
    @c_2("top_left_label") var topLeftLabel: GiftLabel? = null)
    : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(link)
        // A nullable Int is written as a presence flag followed by the value: level 5 writes 1
        // then 5, while null writes only 0.
        if(limitedLevelId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(limitedLevelId!!)
        }
        // The nested label gets the same 0/1 flag, and its fields are then written inline with
        // nothing marking their length, so GiftLabel's field order must stay in step.
        if(topLeftLabel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            topLeftLabel?.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftNobleExtra> = object : Parcelable.Creator<GiftNobleExtra> {
            override fun createFromParcel(parcel: Parcel): GiftNobleExtra {
                // Each flag is read before its value, in write order, so a value read only happens
                // when a 1 was written.
                return GiftNobleExtra(
                        link = parcel.readString(),
                        limitedLevelId = if(parcel.readInt() == 0) null else parcel.readInt(),
                        topLeftLabel = if(parcel.readInt() == 0) null else GiftLabel.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<GiftNobleExtra?> {
                return arrayOfNulls(size)
            }
        }
    }
}
