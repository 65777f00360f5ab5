/*
 * Holds one seat's ranking entry. parseProto fills it from a SeatRankingItem, and Android
 * components pass it around as a Parcelable whose write and read sides use the same field order.
 */
package com.lorrenia.quasato.online.smgateway.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.online.proto.SeatRankingItem

/**
 * One seat's gold ranking in a multi-player live: the seat, its user, the gold it holds and the
 * avatars of its top givers (shown when changeType is 1).
 */
class LiveMultiPlayerRankingDetailInfo(
    var seatId: Int = 0,
    var uid: Long = 0L,
    var gold: Long = 0L,
    var changeType: Int = 0,
    var profileImageList: MutableList<String>? = null
) : Parcelable {

    /**
     * Copies the seat, the uid and the item's score (into gold), then returns this for chaining.
     * changeType and profileImageList keep whatever they already held.
     */
    fun parseProto(item: SeatRankingItem): LiveMultiPlayerRankingDetailInfo {
        seatId = item.seatId
        uid = item.uid
        gold = item.score
        return this
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(seatId)
        parcel.writeLong(uid)
        parcel.writeLong(gold)
        parcel.writeInt(changeType)
        parcel.writeStringList(profileImageList)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveMultiPlayerRankingDetailInfo> =
            object : Parcelable.Creator<LiveMultiPlayerRankingDetailInfo> {
                // Reads in the exact order writeToParcel writes: int, long, long, int, then the
                // string list. Reordering either side shifts every later field.
                override fun createFromParcel(parcel: Parcel) = LiveMultiPlayerRankingDetailInfo(
                    parcel.readInt(), parcel.readLong(), parcel.readLong(), parcel.readInt(),
                    parcel.createStringArrayList()
                )

                override fun newArray(size: Int) = arrayOfNulls<LiveMultiPlayerRankingDetailInfo>(size)
            }
    }
}
