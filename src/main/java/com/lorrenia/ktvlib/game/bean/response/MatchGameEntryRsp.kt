/*
 * Describes whether a match game entry is shown and how: its icon, text, sub room mode and game
 * mode. All five fields are parcelled.
 */
package com.lorrenia.ktvlib.game.bean.response

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

data class MatchGameEntryRsp(
    @c_2("is_show")
    val isShow: Boolean,
    @c_2("icon")
    val icon: String? = null,
    @c_2("desc")
    val desc: String? = null,
    @c_2("sub_room_mode")
    val subRoomMode: Int = 0,
    @c_2("game_mode")
    val gameMode: Int = 0
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No boolean is written here, so isShow goes into the parcel as 1 or 0, and
        // createFromParcel maps any non-zero int back to true.
        dest.writeInt(if (isShow) 1 else 0)
        dest.writeString(icon)
        dest.writeString(desc)
        dest.writeInt(subRoomMode)
        dest.writeInt(gameMode)
    }

    companion object CREATOR : Parcelable.Creator<MatchGameEntryRsp> {
        /**
         * The reads must mirror the order used by writeToParcel: the int flag, then icon, then
         * desc, then sub room mode, then game mode.
         */
        override fun createFromParcel(parcel: Parcel): MatchGameEntryRsp {
            return MatchGameEntryRsp(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MatchGameEntryRsp?> {
            return arrayOfNulls(size)
        }
    }


}
