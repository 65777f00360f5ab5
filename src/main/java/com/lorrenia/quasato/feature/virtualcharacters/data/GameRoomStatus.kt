/*
 * Describes a game room: status, type, mode, name, config and match data, and contestants. Each
 * field except gameContestants has a ConfigKey name. Parcel support writes all seven fields in one
 * fixed order, and the creator reads them back in the same order. Any added or reordered field
 * must change both sides together. GameVirtualCharacterInitInfo also writes and reads this layout
 * inline.
 */
package com.lorrenia.quasato.feature.virtualcharacters.data

import android.os.Parcel
import android.os.Parcelable
import serialization.ConfigKey

data class GameRoomStatus(
    @ConfigKey("room_status")
    var roomStatus: Int = 0,
    @ConfigKey("game_type")
    var gameType: Int = 0,
    @ConfigKey("config_type_data")
    var configTypeData: String? = null,
    @ConfigKey("game_name")
    var gameName: String? = null,
    @JvmField
    @ConfigKey("game_mode")
    var gameMode: Int = 0,
    @JvmField
    @ConfigKey("match_game_data")
    var matchGameData: String? = null,
    private var gameContestants: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel layout: int, int, string, string, int, string, string. A mismatch here shifts every
     * value read after it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomStatus)
        out.writeInt(gameType)
        // Null strings are written as-is, and readString returns them as null, so the nullable
        // fields round-trip.
        out.writeString(configTypeData)
        out.writeString(gameName)
        out.writeInt(gameMode)
        out.writeString(matchGameData)
        // gameContestants has no ConfigKey, but it is still parcelled as the last value.
        out.writeString(gameContestants)
    }

    class GameRoomStatusCreator : Parcelable.Creator<GameRoomStatus> {
        /**
         * Constructor arguments are evaluated in the order written. That order must match
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): GameRoomStatus {
            return GameRoomStatus(
                roomStatus = parcel.readInt(),
                gameType = parcel.readInt(),
                configTypeData = parcel.readString(),
                gameName = parcel.readString(),
                gameMode = parcel.readInt(),
                matchGameData = parcel.readString(),
                gameContestants = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GameRoomStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field so Android, and GameVirtualCharacterInitInfo, can rebuild
         * instances from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GameRoomStatus> =
            GameRoomStatus.GameRoomStatusCreator()
    }
}
