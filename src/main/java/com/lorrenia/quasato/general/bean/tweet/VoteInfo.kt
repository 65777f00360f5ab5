/*
 * Carries vote tallies for a tweet and can be packed into a Parcel; only giftCnt is mutable, and
 * it is stored as a Double.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class VoteInfo(
    @c_2("like_cnt")
    val likeCnt: Int,
    @c_2("dislike_cnt")
    val dislikeCnt: Int,
    @c_2("gift_cnt")
    var giftCnt: Double,
    @c_2("one_like_cnt")
    val oneLikeCnt: Int
) : Parcelable {

    /**
     * Field order must match createFromParcel: int, int, double, int, so swapping two lines would
     * misread every value after them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(likeCnt)
        dest.writeInt(dislikeCnt)
        dest.writeDouble(giftCnt)
        dest.writeInt(oneLikeCnt)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VoteInfo> {
        override fun createFromParcel(parcel: Parcel): VoteInfo {
            return VoteInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VoteInfo?> {
            return arrayOfNulls(size)
        }
    }

}
