/*
 * Holds one team's score and member list for a battle record, using the same flagged Parcel layout
 * as its parent. The order is the score flag and score, then the list flag, the count and each
 * user, and the private constructor reads them back in that order.
 */
package com.lorrenia.ktvlib.feature.teamfight.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightUser
import json.SerializedName

data class TeamFightTeam(
    @SerializedName("score") val score: Long? = 0,
    @SerializedName("users") val users: List<TeamFightUser>? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TeamFightTeam> {
        override fun createFromParcel(parcel: Parcel) = TeamFightTeam(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TeamFightTeam>(size)
    }

    // Items are added as read, without dropping or rejecting nulls.
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else Array(parcel.readInt()) {
            // Runs once for each of the count read just before, and each call consumes one user
            // written by writeParcelable.
            parcel.readParcelable<TeamFightUser>(TeamFightTeam::class.java.classLoader)
        }.toMutableList() as List<TeamFightUser>
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // A null score is flagged 0 and restored as null, not replaced by the default 0.
        if (score == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(score)
        }

        if (users == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(users.size)

            for (user in users) {
                dest.writeParcelable(user, flags)
            }
        }
    }
}
