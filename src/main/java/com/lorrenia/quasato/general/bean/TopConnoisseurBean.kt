/*
 * Carries two song lists, a deeplink and three optional numbers for a ranking entry, and parcels
 * them by hand. Each nullable field except deeplink is written as a presence int, 0 for null and 1
 * otherwise, followed by its value. createFromParcel reads the same sequence back in constructor
 * order.
 */
package com.lorrenia.quasato.general.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

data class TopConnoisseurBean(
    @c_2("titled_songs")
    var titledSongs: ArrayList<ConnoisseurSongBean>? = null,
    @c_2("voting_songs")
    var votingSongs: ArrayList<ConnoisseurSongBean>? = null,
    @c_2("deeplink")
    var deeplink: String? = null,

    @c_2("diff_votes")
    var diffVotes: Int? = null,

    @c_2("is_voting")
    var isVoting: Boolean? = null,

    @c_2("rank_num")
    var rankNum: Int? = null
) : Parcelable {

    /**
     * For example, a titledSongs list with two songs writes 1, then 2, then both songs, while a
     * null list writes only 0. Each song's own writeToParcel must produce exactly what
     * ConnoisseurSongBean.CREATOR later reads.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        titledSongs?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { song -> song.writeToParcel(out, flags) }
        } ?: writeInt(0)

        votingSongs?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { song -> song.writeToParcel(out, flags) }
        } ?: writeInt(0)
        writeString(deeplink)
        diffVotes?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        // true is written as 1 then 1, false as 1 then 0, and null as a single 0.
        isVoting?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        rankNum?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TopConnoisseurBean> {
        override fun createFromParcel(parcel: Parcel): TopConnoisseurBean = TopConnoisseurBean(
            parcel.readInt().takeIf { it != 0 }?.let {
                val size = parcel.readInt()
                ArrayList<ConnoisseurSongBean>(size).apply {
                    repeat(size) {
                        add(ConnoisseurSongBean.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readInt().takeIf { it != 0 }?.let {
                val size = parcel.readInt()
                ArrayList<ConnoisseurSongBean>(size).apply {
                    repeat(size) {
                        add(ConnoisseurSongBean.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }
        )

        override fun newArray(size: Int): Array<TopConnoisseurBean?> = arrayOfNulls(size)
    }
}
