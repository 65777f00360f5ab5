/*
 * Holds an app id and key, a game id, a room mode flag and two optional nested objects, and
 * flattens them into a Parcel. writeToParcel and the parcel constructor walk the fields in the
 * same order, so changing one side alone shifts every value read after it.
 */
package com.lorrenia.quasato.ktv.bean.sud

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class PartySudGameInfo(
        @c_2(value = ("app_id"))
        val appId: String? = "",
        @c_2(value = ("app_key"))
        val appKey: String? = "",
        @c_2(value = ("game_id"))
        val gameId: Long = 0,
        @c_2(value = ("before_room_mode_info"))
        var beforeRoomModeInfo: SudBeforeRoomModeInfo? = null,
        @c_2(value = ("android_config"))
        var sudGameConfig: SudGameConfig? = null,
        @c_2(value = ("room_mode_flag"))
        val roomModeFlag:String? = ""
) : Parcelable {
    /**
     * Each nested object is preceded by an int flag: 0 means null with nothing after it, otherwise
     * the nested creator reads its fields next.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            if (parcel.readInt() != 0) SudBeforeRoomModeInfo.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) SudGameConfig.CREATOR.createFromParcel(parcel) else null,
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(appId)
        writeString(appKey)
        writeLong(gameId)
        // Flag 1 and the nested fields are written together so the reader's createFromParcel call
        // lines up with them.
        if (beforeRoomModeInfo != null) {
            writeInt(1)
            beforeRoomModeInfo?.writeToParcel(parcel, flags)
        } else {
            writeInt(0)
        }
        if (sudGameConfig != null) {
            writeInt(1)
            sudGameConfig?.writeToParcel(parcel, flags)
        } else {
            writeInt(0)
        }
        writeString(roomModeFlag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PartySudGameInfo> {
        override fun createFromParcel(parcel: Parcel): PartySudGameInfo {
            return PartySudGameInfo(parcel)
        }

        override fun newArray(size: Int): Array<PartySudGameInfo?> {
            return arrayOfNulls(size)
        }
    }
}
