/*
 * Carries one PK room's details, filled from ConfigKey-mapped keys or from the protobuf room
 * message via parseProto. It travels between Android components as a Parcelable whose write and
 * read orders must match.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import serialization.ConfigKey
import usercache.UserInfoCache

class KtvRoomPkRoomInfo(

    @ConfigKey("room_id")
    @JvmField
    var roomId: Long = 0,

    @ConfigKey("room_name")
    @JvmField
    var roomName: String? = null,

    @ConfigKey("room_mode")
    @JvmField
    var roomMode: Int = 0,

    @ConfigKey("op_user")
    @JvmField
    var opUser: UserInfo? = null,

    @ConfigKey("room_cover")
    @JvmField
    var roomCover: String? = null,

    @ConfigKey("room_type_icon")
    @JvmField
    var roomTypeIcon: String? = null
) : Parcelable {

    /**
     * Copies fields from the protobuf message onto this object and returns this for chaining.
     * roomTypeIcon is not copied and keeps its current value.
     */
    fun parseProto(pb: com.lorrenia.quasato.online.proto.KtvRoomPkRoomInfo): KtvRoomPkRoomInfo {
        // 房间id
        roomId = pb.roomId
        // 房间名称
        roomName = pb.roomName
        // 房间模式
        roomMode = pb.roomMode

        roomCover = pb.roomCover

        // When the message has an op user, opUser comes from UserInfoCache by uid and nick;
        // otherwise the old value stays.
        pb.opUser?.let {
            opUser = UserInfoCache.getInstance().getUserInfo(it.uid, it.nick)
        }

        return this
    }

    /**
     * Field order here must match the constructor-argument order read in createFromParcel.
     * Reordering either side scrambles the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        parcel.writeString(roomName)
        parcel.writeInt(roomMode)
        parcel.writeParcelable(opUser, flags)
        parcel.writeString(roomCover)
        parcel.writeString(roomTypeIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<KtvRoomPkRoomInfo> {
        override fun createFromParcel(parcel: Parcel): KtvRoomPkRoomInfo {
            return KtvRoomPkRoomInfo(
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readParcelable<UserInfo>(KtvRoomPkRoomInfo::class.java.classLoader),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<KtvRoomPkRoomInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KtvRoomPkRoomInfo> = Creator()
    }
}
