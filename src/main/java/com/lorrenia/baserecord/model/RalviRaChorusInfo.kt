/*
 * Describes a chorus recording setup and passes it across components as a Parcelable: the rule id,
 * play order, roles, avatars, inviter and an optional list of custom players.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class RalviRaChorusInfo(@c_2("chorusRuleId")
                           var chorusRuleId: Long = 0L,
                           @c_2("playList")
                           var playList: List<Int>? = null
) : Parcelable {

    @c_2("playRole")
    var playRole: Int = 0

    @c_2("playerAAvatar")
    var playerAAvatar: String? = null

    @c_2("playerBAvatar")
    var playerBAvatar: String? = null

    @c_2("inviteUserName")
    var inviteUserName: String? = null

    /**
     * 录制的唱的人的人数
     * 1:1v1合唱 2: 两个人以上合唱
     */
    @c_2("playGroupRole")
    var playGroupRole: Int = 0

    /**
     * 多个人合唱房间内多选随机人合唱列表（两个人合唱时不用传）
     */
    @c_2("customPlayerList")
    var customPlayerList: ArrayList<Int>? = null

    /**
     * Overrides the field default of 0, so every new instance starts at 1, the one-to-one chorus
     * case. The Parcel constructor then replaces this with the parcelled value.
     */
    init {
        playGroupRole = 1
    }

    /**
     * writeToParcel does not write playList, so a parcelled copy always comes back with a null
     * playList. The reads below must follow the order used in writeToParcel.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), null) {
        playRole = parcel.readInt()
        playerAAvatar = parcel.readString()
        playerBAvatar = parcel.readString()
        inviteUserName = parcel.readString()
        playGroupRole = parcel.readInt()
        // A null list passed to writeList reads back as null here, and the safe cast keeps that
        // null without throwing.
        customPlayerList = parcel.readArrayList(Int::class.java.classLoader) as? ArrayList<Int>
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(chorusRuleId)
        parcel.writeInt(playRole)
        parcel.writeString(playerAAvatar)
        parcel.writeString(playerBAvatar)
        parcel.writeString(inviteUserName)
        parcel.writeInt(playGroupRole)
        parcel.writeList(customPlayerList)
    }

    companion object CREATOR : Parcelable.Creator<RalviRaChorusInfo> {
        override fun createFromParcel(parcel: Parcel): RalviRaChorusInfo {
            return RalviRaChorusInfo(parcel)
        }

        override fun newArray(size: Int): Array<RalviRaChorusInfo?> {
            return arrayOfNulls(size)
        }
    }
}
