/*
 * Holds the data for an activity card in chat and implements Parcelable by hand. The secondary
 * constructor reads values in the same order that writeToParcel writes them, and CREATOR connects
 * them for Android. Adding, removing or moving a field means changing both methods the same way.
 * Otherwise values land in the wrong fields or the wrong types are read.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable

data class ChatActivityBean(
    @JvmField
    var activityId: Long = 0L,
    @JvmField
    var activityCreateUserId: Long = 0L,
    /**
     * 用户昵称
     */
    @JvmField
    var activityCreateUserName: String?,
    /**
     * 用户头像
     */
    @JvmField
    var activityCreateUserAvatar: String?,
    /**
     * 活动图片
     */
    @JvmField
    var activityImage: String?,
    /**
     * 活动标题
     */
    @JvmField
    var activityTitle: String?,
    /**
     * 附属标题类型
     */
    @JvmField
    var activitySubtitleType: Int = 0,
    /**
     * 活动副标题
     */
    @JvmField
    var activitySubtitle: String?,
    /**
     * 中间ICON
     */
    @JvmField
    var centerIcon: String?,
    /**
     * 消息链接
     */
    @JvmField
    var msgLink: String?,

    /**
     * 加入类型
     */
    @JvmField
    var joinType: Int = 0,
    /**
     * 是否展示按钮
     */
    @JvmField
    var showButton: Int = 0,
    /**
     * 按钮名称
     */
    @JvmField
    var buttonName: String?,

    @JvmField
    var buttonLink: String?,

    @JvmField
    var startTime: Long = 0L,
    @JvmField
    var endTime: Long = 0L
) : Parcelable {
    /**
     * Passes every argument, so the defaults never apply here. The string fields are nullable
     * because readString can return null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
    )

    /**
     * Writes the longs and ints in the same positions where the constructor reads them back. The
     * nullable strings go in unchanged.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(activityId)
        parcel.writeLong(activityCreateUserId)
        parcel.writeString(activityCreateUserName)
        parcel.writeString(activityCreateUserAvatar)
        parcel.writeString(activityImage)
        parcel.writeString(activityTitle)
        parcel.writeInt(activitySubtitleType)
        parcel.writeString(activitySubtitle)
        parcel.writeString(centerIcon)
        parcel.writeString(msgLink)
        parcel.writeInt(joinType)
        parcel.writeInt(showButton)
        parcel.writeString(buttonName)
        parcel.writeString(buttonLink)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android's
     * Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<ChatActivityBean> {
        override fun createFromParcel(parcel: Parcel): ChatActivityBean = ChatActivityBean(parcel)
        override fun newArray(size: Int): Array<ChatActivityBean?> = arrayOfNulls(size)
    }
}
