/*
 * Holds a user's anchor level data: level and experience counters, icon and pendant links, a PK
 * permission code and charisma details, and copies it through a Parcel. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so any new field must go into both
 * at the same position. Unlike their neighbours, rewardExp and source carry no annotation. source
 * is also never parcelled, so a copy rebuilt from a Parcel has it empty.
 */
package com.lorrenia.quasato.user.model

import aa.c_2
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.ext.readBooleanOrNull
import com.lorrenia.quasato.core.toolkit.ext.writeAsBoolean

open class AnchorLevelModel() : Parcelable {

    /**
     * The companion is named CREATOR so Android's Parcelable lookup finds it; each call delegates
     * to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<AnchorLevelModel> {
        override fun createFromParcel(parcel: Parcel): AnchorLevelModel {
            return AnchorLevelModel(parcel)
        }

        override fun newArray(size: Int): Array<AnchorLevelModel?> {
            return arrayOfNulls(size)
        }
    }

    interface PkLimit {
        companion object {
            val PK_BANNED = 1   //禁止PK
            val PK_SUPPORT = 2  //支持PK
        }
    }

    @c_2("cur_level")
    @JvmField var crtLevel: Int = 0 // 当前等级

    @c_2("level")
    @JvmField var level: Int = 0 //等级

    @c_2("cur_exp")
    @JvmField var curExp: Long = 0L // 经验值

    @c_2("today_exp")
    @JvmField var todayExp: Int = 0 // 当日新加的经验值

    @c_2("acc_days")
    @JvmField var accDays: Int = 0 // 累积天数

    @c_2("updated_at")
    @JvmField var updatedAt: Long = 0 // 等级更新的时间

    @c_2("today_limit_exp")
    @JvmField var limitExp: Int = 0 // 每天能加获得的经验值上线

    @c_2("next_level_exp")
    @JvmField var nextLevelExp: Long = 0L //升级需要的经验值

    @c_2("is_open_anchor_level")
    @JvmField var isOpenAnchorLevel: Boolean = false  //是否开启等级

    @c_2("is_show_new_label")
    @JvmField var isShowNewLabel: Boolean? = false //是否展示new标签

    @JvmField var rewardExp: Int = 0 // 奖励多少经验

    @c_2("level_icon")
    @JvmField var levelIconUrl: String = "" // 等级图标

    @c_2("badge_icon")
    @JvmField var avatarPendantUrl: String? = "" // 头像框

    @c_2("portrait_pendant_info")
    @JvmField var portraitPendantInfo: PortraitPendantInfo? = null

    @c_2("is_max_level")
    @JvmField var isMaxLevel: Int = 0 //是否是最大等级

    @c_2("privilege_icon")
    @JvmField var privilegeIconUrl: String? = "" //当前特权图标

    @c_2("next_privilege_icon")
    @JvmField var nextPrivilegeIconUrl: String? = ""  //下一个特权图标

    /**
     * Defaults to PK_BANNED, so a model made with the empty constructor and never filled reports
     * PK as banned.
     */
    @c_2("pk_limit")
    @JvmField var pkLimit = PkLimit.PK_BANNED

    @c_2("charisma_level")
    @JvmField var charismaLevel: Int = 0
    @c_2("charisma_icon")
    @JvmField var charismaIcon: String? = ""
    @c_2("charisma_background")
    @JvmField var charismaBg: String? = ""
    @c_2("charisma_jump_url")
    @JvmField var charismaJumpUrl: String? = ""

    @JvmField var  source : String = ""

    /**
     * Only exactly 1 counts as max level; 0 or any other value gives false.
     */
    fun isAnchorMaxLevel(): Boolean = isMaxLevel == 1

    constructor(parcel: Parcel) : this() {
        crtLevel = parcel.readInt()
        level = parcel.readInt()
        curExp = parcel.readLong()
        todayExp = parcel.readInt()
        accDays = parcel.readInt()
        updatedAt = parcel.readLong()
        limitExp = parcel.readInt()
        nextLevelExp = parcel.readLong()
        // Any nonzero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        isOpenAnchorLevel = parcel.readByte() != 0.toByte()
        // A null string read back becomes empty because levelIconUrl is non-null, while the other
        // string fields keep null.
        levelIconUrl = parcel.readString() ?: ""
        avatarPendantUrl = parcel.readString()
        privilegeIconUrl = parcel.readString()
        nextPrivilegeIconUrl = parcel.readString()
        rewardExp = parcel.readInt()
        // The nested pendant info is read with its own class loader and may come back null.
        portraitPendantInfo = parcel.readParcelable(PortraitPendantInfo::class.java.classLoader)
        isMaxLevel = parcel.readInt()
        pkLimit = parcel.readInt()
        charismaLevel = parcel.readInt()
        charismaIcon = parcel.readString()
        charismaBg = parcel.readString()
        isShowNewLabel = parcel.readBooleanOrNull()
        charismaJumpUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(crtLevel)
        parcel.writeInt(level)
        parcel.writeLong(curExp)
        parcel.writeInt(todayExp)
        parcel.writeInt(accDays)
        parcel.writeLong(updatedAt)
        parcel.writeInt(limitExp)
        parcel.writeLong(nextLevelExp)
        parcel.writeByte(if (isOpenAnchorLevel) 1 else 0)
        parcel.writeString(levelIconUrl)
        parcel.writeString(avatarPendantUrl)
        parcel.writeString(privilegeIconUrl)
        parcel.writeString(nextPrivilegeIconUrl)
        parcel.writeInt(rewardExp)
        parcel.writeParcelable(portraitPendantInfo, flags)
        parcel.writeInt(isMaxLevel)
        parcel.writeInt(pkLimit)
        parcel.writeInt(charismaLevel)
        parcel.writeString(charismaIcon)
        parcel.writeString(charismaBg)
        // A null isShowNewLabel is written as false.
        parcel.writeAsBoolean(isShowNewLabel ?: false)
        parcel.writeString(charismaJumpUrl)

    }

    override fun describeContents(): Int {
        return 0
    }
}
