/*
 * Carries a list of anchor rank entries plus a Long and parcels them as a 0/1 flag, a size, each
 * entry through LiveAnchorRankInfoBean, then the Long, read back in that order.
 */
package com.lorrenia.quasato.online.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class LiveAnchorRankBannerConfig(
        @field:ConfigKey("anchor_rank_entrance_tab_list") var list: List<LiveAnchorRankInfoBean>? = null,
        @field:ConfigKey("next_time_stamp") var duration: Long = 0L
) : Parcelable {

    class Creator : Parcelable.Creator<LiveAnchorRankBannerConfig> {
        override fun createFromParcel(parcel: Parcel) = LiveAnchorRankBannerConfig(
                list = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // Each entry is built by LiveAnchorRankInfoBean.CREATOR, which has to consume
                    // exactly what that class's writeToParcel writes, or the following readLong
                    // lands on the wrong bytes.
                    ArrayList<LiveAnchorRankInfoBean>(size)
                            .apply { repeat(size) { add(LiveAnchorRankInfoBean.CREATOR.createFromParcel(parcel)) } }
                },
                duration = parcel.readLong())

        override fun newArray(size: Int): Array<LiveAnchorRankBannerConfig?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveAnchorRankBannerConfig> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // Flag 0 restores null; an empty list writes 1 and size 0 and reads back as an empty list.
        if (list == null) writeInt(0) else {
            writeInt(1)
            writeInt(list!!.size)
            list!!.forEach { it.writeToParcel(out, flags) }
        }
        writeLong(duration)
        Unit
    }
}
