/*
 * Holds one leaderboard entry: user id, avatar, nickname, score, rank and an icon position, plus a
 * rankIcon string marked transient. The var fields have private setters, and parcelling writes one
 * int, so a restored entry has only default values.
 */
package com.lorrenia.ktvlib.game.bean.response

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class MatchRank : Parcelable {
    @c_2("user_id")
    var userId: Long = 0
        private set

    @c_2("head_img")
    val headImg: String = ""

    @c_2("nick")
    val nickName: String = ""

    @c_2("score")
    var score: Long = 0
        private set

    @c_2("rank")
    var rank: Int = 0
        private set

    @c_2("rank_icon")
    var iconPos: Int = 0
        private set

    /**
     * Marked transient at the JVM level. It is the only field that outside code can set, and it
     * defaults to an empty string.
     */
    @Transient
    var rankIcon: String = ""

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is parcelled; the rank fields are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MatchRank> {
        /**
         * Reads the int written by writeToParcel and returns a new entry with all values at their
         * defaults.
         */
        override fun createFromParcel(parcel: Parcel): MatchRank {
            parcel.readInt()
            return MatchRank()
        }

        override fun newArray(size: Int): Array<MatchRank?> {
            return arrayOfNulls(size)
        }
    }
}
