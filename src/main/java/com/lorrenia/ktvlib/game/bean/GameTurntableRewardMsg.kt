/*
 * Holds a turntable game reward message that Gson fills from the JSON keys named in
 * @SerializedName, and that Android can pass between components as a Parcel. A Parcel stores no
 * field names, so writeToParcel and CREATOR.createFromParcel must use exactly the same field
 * order. The nested WinnerUser entries are written and read inline in the same parcel by their own
 * writeToParcel and CREATOR.
 */
package com.lorrenia.ktvlib.game.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameTurntableRewardMsg(
    @SerializedName("num_img")
    var numImg: String?,
    @SerializedName("color_img")
    var colorImg: String?,
    @SerializedName("win_gold")
    var winGold: Int,
    @SerializedName("remind_gold")
    var remindGold: Int,
    @SerializedName("end_time")
    var endTime: Long,
    @SerializedName("is_bet")
    var isBet: Boolean,
    @SerializedName("android_mtk")
    var androidMtk: Boolean,
    @SerializedName("winners")
    var winnerUser: List<WinnerUser>?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(numImg)
        dest.writeString(colorImg)
        dest.writeInt(winGold)
        dest.writeInt(remindGold)
        dest.writeLong(endTime)
        // Booleans are stored as the ints 1 or 0, and the reader turns any nonzero int back into
        // true.
        dest.writeInt(if (isBet) 1 else 0)
        dest.writeInt(if (androidMtk) 1 else 0)
        // Winner list: presence flag, then size and items
        val users = winnerUser
        // A null list writes only the flag 0 and comes back as null. An empty list writes 1 and
        // then a size of 0, so it comes back as an empty ArrayList.
        if (users == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(users.size)
            for (user in users) {
                // Winner records are written back to back with no separators, so the reader
                // depends on the size written above to know how many to read.
                user.writeToParcel(dest, flags)
            }
        }
    }


    data class WinnerUser(
        @SerializedName("user_profile")
        var userProfile : String?,
        @SerializedName("user_name")
        var userName : String?,
        @SerializedName("win_gold")
        var winGold : Int = 0
    ): Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.userProfile)
            dest.writeString(this.userName)
            dest.writeInt(this.winGold)
        }

        companion object CREATOR : Parcelable.Creator<WinnerUser> {
            override fun createFromParcel(parcel: Parcel): WinnerUser {
                // The arguments read in the order writeToParcel wrote them: profile, name, gold.
                return WinnerUser(parcel.readString(), parcel.readString(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<WinnerUser?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Android looks up this companion, named CREATOR, to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<GameTurntableRewardMsg> {
        override fun createFromParcel(parcel: Parcel): GameTurntableRewardMsg {
            // Named arguments are evaluated in the order they are written here, which matches the
            // write order. Reordering them would shift every value that follows.
            return GameTurntableRewardMsg(
                numImg = parcel.readString(),
                colorImg = parcel.readString(),
                winGold = parcel.readInt(),
                remindGold = parcel.readInt(),
                endTime = parcel.readLong(),
                isBet = parcel.readInt() != 0,
                androidMtk = parcel.readInt() != 0,
                winnerUser = if (parcel.readInt() == 0) {
                    null
                } else {
                    // For example, a flag of 1 followed by a size of 2 reads two records of
                    // profile, name and gold each before the next field.
                    val size = parcel.readInt()
                    val list = ArrayList<WinnerUser>(size)
                    for (i in 0 until size) {
                        list.add(WinnerUser.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
            )
        }

        /**
         * Returns an array of the requested length filled with nulls, as the Creator contract
         * requires.
         */
        override fun newArray(size: Int): Array<GameTurntableRewardMsg?> {
            return arrayOfNulls(size)
        }
    }
}
