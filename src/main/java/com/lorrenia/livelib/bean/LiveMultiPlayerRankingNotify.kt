/*
 * Wraps a nullable list of ranking entries and copies it through a Parcel. The layout is a
 * presence int, then, when the list exists, its size followed by each entry written with
 * writeParcelable. The private constructor reverses this and rebuilds an ArrayList of the size it
 * reads. A null list and an empty list stay distinct: flag 0 versus flag 1 with size 0.
 */
package com.lorrenia.livelib.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.online.smgateway.bean.LiveMultiPlayerRankingDetailInfo

class LiveMultiPlayerRankingNotify(
    var rankingListNotify : MutableList<LiveMultiPlayerRankingDetailInfo>? = null
) : LiveBaseNotify(), Parcelable {
    private constructor(parcel: Parcel) : this(

        if(parcel.readInt() != 0) {
            parcel.readInt().let { length ->
                ArrayList<LiveMultiPlayerRankingDetailInfo>(length).apply {
                    for(i in 0 until  length) {
                        add(parcel.readParcelable<LiveMultiPlayerRankingDetailInfo>(LiveMultiPlayerRankingNotify::class.java.classLoader)!!)
                    }
                }
            }
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(rankingListNotify == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes first so the reader knows how many entries to read back. For example,
            // two entries are written as 1, 2, entry, entry.
            parcel.writeInt(rankingListNotify!!.size)
            rankingListNotify?.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveMultiPlayerRankingNotify> {
            override fun createFromParcel(parcel: Parcel): LiveMultiPlayerRankingNotify {
                return LiveMultiPlayerRankingNotify(parcel)
            }

            override fun newArray(size: Int): Array<LiveMultiPlayerRankingNotify?> {
                return arrayOfNulls(size)
            }
        }
    }
}
