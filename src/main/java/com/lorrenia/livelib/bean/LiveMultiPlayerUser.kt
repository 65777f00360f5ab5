/*
 * Represents one ranked participant: a user profile, a sent gold value, an icon, optional live
 * info and a rank index. It writes itself to a Parcel as the user, a long, a string, a presence
 * int with the live info inline when present, and then the index. The private constructor reads
 * this same sequence. currentRankingRes and defaultRankBadge map the index to drawables for places
 * one to three.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.user.model.UserModel

class LiveMultiPlayerUser(
    @c_2("user_info")
    val userInfo : UserModel?,
    @c_2("level")
    var sendGoldValue : Long, //送出去的金币
    val icon: String? = "",
    @c_2("live_info")
    val liveInfo : LiveMultiPlayerRankLiveInfo? = null,
    var index: Int = 0
) : Parcelable {
    /**
     * The live info is rebuilt directly through LiveMultiPlayerRankLiveInfo.CREATOR rather than
     * through readParcelable. This matches writeToParcel, which calls the info's own
     * writeToParcel, so no class name precedes it in the parcel.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(
            LiveMultiPlayerUser::class.java.classLoader
        ),
        parcel.readLong(),
        parcel.readString(),
        if(parcel.readInt() == 0) null else LiveMultiPlayerRankLiveInfo.CREATOR.createFromParcel(
            parcel
        ),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(userInfo, flags)
        parcel.writeLong(sendGoldValue)
        parcel.writeString(icon)
        parcel.writeInt(if(liveInfo == null) 0 else 1)
        liveInfo?.writeToParcel(parcel, flags)
        parcel.writeInt(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only indexes 1, 2 and 3 have an image. The default 0, and any other value, give null, so
     * callers must handle a missing drawable.
     */
    val currentRankingRes: Int?
        get() = when (index) {
            1 -> R.drawable.ranking_current_first
            2 -> R.drawable.ranking_current_second
            3 -> R.drawable.ranking_current_third
            else -> null
        }

    val defaultRankBadge: Int?
        get() = when (index) {
            1 -> R.drawable.rank_badge_first
            2 -> R.drawable.rank_badge_second
            3 -> R.drawable.rank_badge_third
            else -> null
        }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveMultiPlayerUser> {
            override fun createFromParcel(parcel: Parcel): LiveMultiPlayerUser {
                return LiveMultiPlayerUser(parcel)
            }

            override fun newArray(size: Int): Array<LiveMultiPlayerUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
