/*
 * Holds one team-fight user (name, avatar, uid, gold, starlight) that can be passed through an
 * Android Parcel; each property also carries a c_2 key equal to its name. writeToParcel and
 * Creator.createFromParcel must keep the same field order: the two strings first, then a flag and
 * a value for each of the three longs.
 */
package com.lorrenia.quasato.online.smgateway.bean.teamfight

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class TeamFightUser(
    @c_2("name") val name: String? = null,
    @c_2("avatar") val avatar: String? = null,
    @c_2("uid") val uid: Long? = 0,
    @c_2("gold") val gold: Long? = 0,
    @c_2("starlight") val starlight: Long? = 0
) : Parcelable
{
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(avatar)
        // Nullable longs are written as a presence flag followed by the value.
        if (uid == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(uid)
        }
        if (gold == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(gold)
        }
        if (starlight == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(starlight)
        }
    }

    // Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
    // every later value.
    class Creator : Parcelable.Creator<TeamFightUser> {
        override fun createFromParcel(parcel: Parcel): TeamFightUser =
            TeamFightUser(
                name = parcel.readString(),
                avatar = parcel.readString(),
                uid = if (parcel.readInt() == 0) null else parcel.readLong(),
                gold = if (parcel.readInt() == 0) null else parcel.readLong(),
                starlight = if (parcel.readInt() == 0) null else parcel.readLong()
            )

        override fun newArray(size: Int): Array<TeamFightUser?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android runtime looks for
         * it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TeamFightUser> = Creator()
    }

}
