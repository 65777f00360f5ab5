/*
 * Bundles the startup data for a virtual character game. It holds an optional room status, a
 * vertical start point, an optional debug flag, and room and current-user strings. Parcelling
 * writes an optional nested GameRoomStatus, then startPointY, then an optional debug value, then
 * the two strings. For example, no status, startPointY 120 and debug false write the ints 0, 120,
 * 1, 0, followed by both strings.
 */
package com.lorrenia.quasato.feature.virtualcharacters.data

import android.os.Parcel
import android.os.Parcelable
import serialization.ConfigKey

data class GameVirtualCharacterInitInfo(
    @ConfigKey("game_status")
    var gameStatus: GameRoomStatus? = null,
    @ConfigKey("start_point_y")
    var startPointY: Int = 0,
    @ConfigKey("is_debug")
    var debug: Boolean? = null,
    @ConfigKey("room")
    var roomBean: String? = null,
    @ConfigKey("current_user")
    var currentUser: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (gameStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested status writes its seven fields inline. Any change to GameRoomStatus's
            // layout therefore moves every field written after it.
            gameStatus?.writeToParcel(out, flags)
        }
        out.writeInt(startPointY)
        if (debug == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The null case is checked just above. The force unwrap is there because a mutable
            // property cannot be smart-cast.
            out.writeInt(if (debug!!) 1 else 0)
        }
        out.writeString(roomBean)
        out.writeString(currentUser)
    }

    class GameVirtualCharacterInitInfoCreator : Parcelable.Creator<GameVirtualCharacterInitInfo> {
        override fun createFromParcel(parcel: Parcel): GameVirtualCharacterInitInfo {
            return GameVirtualCharacterInitInfo(
                gameStatus = if (parcel.readInt() == 0) {
                    null
                } else {
                    // Reads the seven GameRoomStatus fields from the same parcel position. Parsing
                    // then continues with startPointY.
                    GameRoomStatus.CREATOR.createFromParcel(parcel)
                },
                startPointY = parcel.readInt(),
                debug = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The inner int holds the boolean: nonzero is true and 0 is false. The outer 0
                    // flag alone means null.
                    parcel.readInt() != 0
                },
                roomBean = parcel.readString(),
                currentUser = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GameVirtualCharacterInitInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameVirtualCharacterInitInfo> =
            GameVirtualCharacterInitInfo.GameVirtualCharacterInitInfoCreator()
    }
}
