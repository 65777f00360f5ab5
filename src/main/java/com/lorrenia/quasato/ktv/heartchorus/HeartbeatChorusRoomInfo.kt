/*
 * Describes the room a heartbeat chorus match leads to: room id, gateway address and group, share
 * image, mode, inviter and match details, filled from JSON keys or set directly. It implements
 * Parcelable by hand so it can cross Android component boundaries. writeToParcel and
 * CREATOR.createFromParcel keep one fixed field order. formatReportParams builds a parameter
 * string through CommunityRouter.buildRoomParams from the room id, gateway host and port, group
 * and inviter, using empty strings for missing values.
 */
package com.lorrenia.quasato.ktv.heartchorus

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName
import router.CommunityRouter

/**
 * 心动合唱匹配的房间信息
 */
data class HeartbeatChorusRoomInfo(
    @SerializedName("room_id")
    var roomId: Long? = null,
    @SerializedName("gateway")
    var gateway: GatewayInfo? = null,
    @SerializedName("share_img")
    var shareImg: String? = null,
    var chorusMode: Int = 2,
    var inviteUid: String? = null,
    var isFree: Boolean = false,
    var matchTime: Long = 0,
    @SerializedName("deeplink")
    private var deeplink: String? = null,
    var matchUserId: Long = 0
) : Parcelable {



    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable values are prefixed with a presence flag
        val roomId = roomId
        if (roomId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(roomId)
        }
        val gateway = gateway
        if (gateway == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The gateway's fields follow inline, so the reader calls GatewayInfo.createFromParcel
            // right after reading this flag.
            gateway.writeToParcel(dest, flags)
        }
        dest.writeString(shareImg)
        dest.writeInt(chorusMode)
        dest.writeString(inviteUid)
        // The Boolean is stored as an int, 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        dest.writeInt((if (isFree) 1 else 0))
        dest.writeLong(matchTime)
        dest.writeString(deeplink)
        // The reader consumes these values in exactly this order, ending with matchUserId.
        dest.writeLong(matchUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only mode 1 returns true; the constructor default is 2, so an instance built without a mode
     * returns false.
     */
    fun isChorusModeOne(): Boolean {
        return chorusMode == 1
    }

    /**
     * Naming the companion object CREATOR makes Kotlin emit a static CREATOR field, which Android
     * needs to rebuild the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<HeartbeatChorusRoomInfo> {
        override fun createFromParcel(parcel: Parcel): HeartbeatChorusRoomInfo {
            return HeartbeatChorusRoomInfo(
                roomId = if (parcel.readInt() != 0) parcel.readLong() else null,
                gateway = if (parcel.readInt() != 0) GatewayInfo.createFromParcel(parcel) else null,
                shareImg = parcel.readString(),
                chorusMode = parcel.readInt(),
                inviteUid = parcel.readString(),
                isFree = (parcel.readInt() != 0),
                matchTime = parcel.readLong(),
                deeplink = parcel.readString(),
                matchUserId = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<HeartbeatChorusRoomInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "HeartbeatChorusRoomInfo(roomId=$roomId, gateway=$gateway, shareImg=$shareImg, chorusMode=$chorusMode, inviteUid=$inviteUid, isFree=$isFree, matchTime=$matchTime, deeplink=$deeplink, matchUserId=$matchUserId)"
    }

    fun formatReportParams(): String {
        val addressParts = gateway?.getAddressParts()
        // The first argument is always false here; a missing room id, group or inviter is also
        // sent as an empty string.
        return CommunityRouter.buildRoomParams(
            false,
            roomId?.toString() ?: "",
            addressParts?.get(0) ?: "",
            addressParts?.get(1) ?: "",
            gateway?.group?.toString() ?: "",
            inviteUid ?: ""
        )
    }


    data class GatewayInfo(
        @SerializedName("addr")
        private var addr: String?,
        @SerializedName("group")
        var group: Int?
    ) : Parcelable {
        /**
         * Returns null when addr is null, otherwise the colon-separated pieces in their original
         * order.
         */
        fun getAddressParts(): List<String>? {
            return addr?.split(":")
        }

        /**
         * addr relies on writeString to handle null, while group, an Int, needs its own presence
         * flag before its value.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(addr)
            val group = group
            if (group == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(group)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GatewayInfo> {
            /**
             * Reads addr, then the group flag, then the group value only when the flag is
             * non-zero, matching writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): GatewayInfo {
                return GatewayInfo(
                    addr = parcel.readString(),
                    group = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<GatewayInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
