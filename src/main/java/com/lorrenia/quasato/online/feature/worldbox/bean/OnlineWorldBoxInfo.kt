/*
 * Holds one world box's data, which Gson fills from JSON using the SerializedName keys. parseProto
 * updates it in place from a GlobalTreasureBoxCommonMsg, and it travels between Android components
 * as a Parcelable. writeToParcel and Creator.createFromParcel must handle fields in the same
 * order. Each nullable Long is preceded by an int flag telling whether a value follows.
 */
package com.lorrenia.quasato.online.feature.worldbox.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.proto.GlobalTreasureBoxCommonMsg

data class OnlineWorldBoxInfo(

    @SerializedName("id")
    var id: Long = 0,

    @SerializedName("room_creator")
    var roomCreator: Long? = null,             // 创建者id

    @SerializedName("user_id")
    var userId: Long? = null,             // 用户id

    @SerializedName("status")
    var status: Int = BOX_STATUS_START,   // 盲盒开启状态

    @SerializedName("reward_time")
    var rewardTime: Long = 0,            // 开奖时间

    @SerializedName("text")
    var text: String? = null,           // 描述

    @SerializedName("stage_name")
    var userName: String? = null,          // 用户名

    @SerializedName("profile_image")
    var userIcon: String? = null,      // 用户头像

    @SerializedName("bg_img")
    var bgUrl: String? = null,         // 背景图

    @SerializedName("icon")
    var icon: String? = null,          // 图标

    @SerializedName("total")
    var total: Long = 0,               // 总数

    @SerializedName("sort")
    var sort: Int = 0,                 // 排名

    @SerializedName("penetrate_data")
    var penetrateData: String? = null,  // 透传数据
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * 解析更新
     */
    fun parseProto(proto: GlobalTreasureBoxCommonMsg): OnlineWorldBoxInfo {
        this.id = proto.id
        this.status = proto.status
        this.total = proto.total
        this.rewardTime = proto.rewardTime
        this.icon = proto.icon
        this.sort = proto.sort
        this.penetrateData = proto.penetrateData
        return this
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // A 0 flag alone marks null, while 1 means the long follows, matching the readInt check in
        // createFromParcel. For example, roomCreator 42 writes 1 then 42, and null writes only 0.
        if (roomCreator == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(roomCreator!!)
        }
        if (userId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(userId!!)
        }
        // The remaining fields go out in constructor parameter order, which createFromParcel
        // relies on positionally.
        dest.writeInt(status)
        dest.writeLong(rewardTime)
        dest.writeString(text)
        dest.writeString(userName)
        dest.writeString(userIcon)
        dest.writeString(bgUrl)
        dest.writeString(icon)
        dest.writeLong(total)
        dest.writeInt(sort)
        dest.writeString(penetrateData)
    }

    class Creator : Parcelable.Creator<OnlineWorldBoxInfo> {
        override fun createFromParcel(parcel: Parcel): OnlineWorldBoxInfo {
            // Arguments are read positionally in exactly the write order, so reordering either
            // side shifts every later field to the wrong value.
            return OnlineWorldBoxInfo(
                parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<OnlineWorldBoxInfo?> = arrayOfNulls(size)

    }

    companion object {

        /**
         * Values for status; a new instance starts as BOX_STATUS_START.
         */
        const val BOX_STATUS_START = 1
        const val BOX_STATUS_END = 2

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks up a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OnlineWorldBoxInfo> = Creator()
    }
}
