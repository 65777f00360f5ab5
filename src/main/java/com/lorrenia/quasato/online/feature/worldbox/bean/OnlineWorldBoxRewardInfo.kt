/*
 * Holds one reward record (icon, title, reward text, user id, avatar, nickname and background
 * image), mapped from the keys named in the c_2 annotations, and makes it Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order. The
 * nullable userId is written behind an int marker.
 */
package com.lorrenia.quasato.online.feature.worldbox.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

/**
 * profile                用户头像
 * stage_name            用户昵称
 * bg_img                背景图
 * icon                    图标
 * text                    标题
 * reward_text            奖励文本
 * */
data class OnlineWorldBoxRewardInfo(
        @c_2("icon")
        var icon: String?,                    //图标
        @c_2("text")
        var text: String?,                    //标题
        @c_2("reward_text")
        var rewardText: String?,              //奖励文本
        @c_2("user_id")
        var userId: Long?,                    //用户id
        @c_2("profile")
        var userIcon: String?,                //用户头像
        @c_2("stage_name")
        var userName: String?,                //用户昵称
        @c_2("bg_img")
        var bgUrl: String?                    //背景图
) : Parcelable {
    /**
     * Returning 0 reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(icon)
            writeString(text)
            writeString(rewardText)
            // Parcel has no nullable long, so 0 stands for null and 1 precedes the value; for
            // example, null writes only 0, and 42 writes 1 then 42.
            if (userId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(userId!!)
            }
            writeString(userIcon)
            writeString(userName)
            writeString(bgUrl)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<OnlineWorldBoxRewardInfo> {
            override fun createFromParcel(parcel: Parcel): OnlineWorldBoxRewardInfo {
                // Reads follow the exact write order, so a field added or moved in one method must
                // change in the other too, or later fields get the wrong data.
                return parcel.run {
                    OnlineWorldBoxRewardInfo(
                            readString(),
                            readString(),
                            readString(),
                            if (readInt() == 0) null else readLong(),
                            readString(),
                            readString(),
                            readString()
                    )
                }
            }

            override fun newArray(size: Int): Array<OnlineWorldBoxRewardInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
