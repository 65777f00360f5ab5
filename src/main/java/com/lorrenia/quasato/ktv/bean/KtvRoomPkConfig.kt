/*
 * Holds one room's PK settings, each property annotated with the key it is read under, and lets
 * the object travel through an Android Parcel. writeToParcel emits the fields in a fixed order and
 * CREATOR.createFromParcel reads them back in that same order, so adding, removing or reordering a
 * field means changing both together. Each nullable number or boolean goes out as a presence int,
 * 0 for null or 1 followed by the value, while strings are written directly.
 */
package com.lorrenia.quasato.ktv.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable

/**
 * 房间的 pk 配置信息
 */
class KtvRoomPkConfig(
        roomId: Long? = null,
        // 邀请 PK 时长
        inviterPkDuration: Int? = null,
        // 今天是否不再接受 PK
        todayNotAcceptPk: Boolean? = null,
        // 是否接收 PK
        acceptPk: Boolean? = null,
        // 是否接收来自好友的 PK 邀请
        acceptFriendPk: Boolean? = null,
        // 是否接受来自陌生人的 PK 邀请
        acceptStrangerPk: Boolean? = null,
        // pk 说明的 url
        explainUrl: String? = null,
        // 随机匹配主播时的封面
        randomBackground: String? = null,
        // 随机匹配主播时的主标题
        randomTitle: String? = null,
        // 随机匹配主播时的副标题
        randomDesc: String? = null,
        // 随机匹配主播时的按钮文案
        randomButtonText: String? = null
) : Parcelable {

    /**
     * The constructor parameters only seed these mutable properties, which lets createFromParcel
     * rebuild an instance through named arguments.
     */
    @ConfigKey("room_id")
    var roomId: Long? = roomId

    // 邀请 PK 时长
    @ConfigKey("invite_pk_duration")
    var inviterPkDuration: Int? = inviterPkDuration

    // 邀请 PK 可用的时长配置
    @ConfigKey("invite_pk_duration_options")
    var inviterPkDurationOptions: IntArray? = null

    // 今天是否不再接受 PK
    @ConfigKey("today_not_accept_pk")
    var todayNotAcceptPk: Boolean? = todayNotAcceptPk

    // 是否接收 PK
    @ConfigKey("accept_pk")
    var acceptPk: Boolean? = acceptPk

    @ConfigKey("accept_friend_pk")
    // 是否接收来自好友的 PK 邀请
    var acceptFriendPk: Boolean? = acceptFriendPk

    // 是否接受来自陌生人的 PK 邀请
    @ConfigKey("accept_stranger_pk")
    var acceptStrangerPk: Boolean? = acceptStrangerPk

    // pk 说明的 url
    @ConfigKey("explain_url")
    var explainUrl: String? = explainUrl

    // 随机匹配主播时的封面
    @ConfigKey("random_background")
    var randomBackground: String? = randomBackground

    // 随机匹配主播时的主标题
    @ConfigKey("random_title")
    var randomTitle: String? = randomTitle

    // 随机匹配主播时的副标题
    @ConfigKey("random_desc")
    var randomDesc: String? = randomDesc

    // 随机匹配主播时的按钮文案
    @ConfigKey("random_button_text")
    var randomButtonText: String? = randomButtonText


    /**
     * 0 says the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: roomId 42 writes int 1 then long 42, while a null roomId writes just int 0 and
     * nothing more.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (roomId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because a mutable property cannot be smart-cast after its null
            // check.
            dest.writeLong(roomId!!)
        }

        if (inviterPkDuration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(inviterPkDuration!!)
        }

        if (todayNotAcceptPk == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Booleans travel as 1 or 0, and the reader turns any nonzero int back into true.
            dest.writeInt(if (todayNotAcceptPk!!) 1 else 0)
        }

        if (acceptPk == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (acceptPk!!) 1 else 0)
        }

        if (acceptFriendPk == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (acceptFriendPk!!) 1 else 0)
        }

        if (acceptStrangerPk == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (acceptStrangerPk!!) 1 else 0)
        }

        // writeString accepts null, so the strings need no presence flag.
        dest.writeString(explainUrl)
        dest.writeString(randomBackground)
        dest.writeString(randomTitle)
        dest.writeString(randomDesc)
        dest.writeString(randomButtonText)
    }

    /**
     * Naming the companion CREATOR puts it in the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<KtvRoomPkConfig> {
        override fun createFromParcel(parcel: Parcel): KtvRoomPkConfig {
            return KtvRoomPkConfig(
                    roomId = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },
                    inviterPkDuration = if (parcel.readInt() == 0) null else parcel.readInt(),
                    todayNotAcceptPk = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acceptPk = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acceptFriendPk = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    acceptStrangerPk = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    explainUrl = parcel.readString(),
                    randomBackground = parcel.readString(),
                    randomTitle = parcel.readString(),
                    randomDesc = parcel.readString(),
                    randomButtonText = parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<KtvRoomPkConfig?> {
            return arrayOfNulls(size)
        }
    }
}
