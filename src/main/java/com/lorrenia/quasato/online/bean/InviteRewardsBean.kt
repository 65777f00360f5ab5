/*
 * Holds invite reward data (title, tips, user, task with a reward list, invite code, countdown),
 * each field tagged with a ConfigKey name, and flattens it into an Android Parcel and back. Each
 * bean's writeToParcel writes its fields in a fixed order, and its Creator reads them back in
 * exactly that order. Nullable nested objects and lists are preceded by a 0/1 flag int, and lists
 * also by their size. The outer bean delegates to the nested beans' writeToParcel and CREATOR, so
 * any reorder in one writeToParcel needs the same change in the matching createFromParcel.
 */
package com.lorrenia.quasato.online.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class InviteRewardsBean(
        @field:ConfigKey("title") var title: String? = null,
        @field:ConfigKey("tips") var tips: String? = null,
        @field:ConfigKey("user_info") var userInfo: UserInfoBean? = null,
        @field:ConfigKey("task_info") var taskInfo: TaskInfoBean? = null,
        @field:ConfigKey("invite_code") var inviteCode: String? = null,
        @field:ConfigKey("countdown") var countdown: Int = 0
) : Parcelable {

    data class UserInfoBean(
            @field:ConfigKey("user_id") var userId: String? = null,
            @field:ConfigKey("stage_name") var stageName: String? = null,
            @field:ConfigKey("profile_image") var profileImage: String? = null
    ) : Parcelable {

        /**
         * Reads the three strings in the order writeToParcel writes them; a null written by
         * writeString reads back as null, so no flag is needed for strings.
         */
        class Creator : Parcelable.Creator<UserInfoBean> {
            override fun createFromParcel(parcel: Parcel) = UserInfoBean(
                    userId = parcel.readString(),
                    stageName = parcel.readString(),
                    profileImage = parcel.readString())

            override fun newArray(size: Int): Array<UserInfoBean?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserInfoBean> = Creator()
        }

        override fun describeContents() = 0

        /**
         * with(out) returns its block's last expression, so the trailing Unit keeps the return
         * type Unit to match the override.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(userId)
            writeString(stageName)
            writeString(profileImage)
            Unit
        }
    }

    data class TaskInfoBean(
            @field:ConfigKey("task_id") var taskId: Int = 0,
            @field:ConfigKey("reward_list") var rewardList: List<RewardListBean>? = null
    ) : Parcelable {

        data class RewardListBean(
                @field:ConfigKey("icon") var rewardIcon: String? = null,
                @field:ConfigKey("desc") var desc: String? = null
        ) : Parcelable {

            class Creator : Parcelable.Creator<RewardListBean> {
                override fun createFromParcel(parcel: Parcel) = RewardListBean(
                        rewardIcon = parcel.readString(),
                        desc = parcel.readString())

                override fun newArray(size: Int): Array<RewardListBean?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<RewardListBean> = Creator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
                writeString(rewardIcon)
                writeString(desc)
                Unit
            }
        }

        class Creator : Parcelable.Creator<TaskInfoBean> {
            override fun createFromParcel(parcel: Parcel) = TaskInfoBean(
                    taskId = parcel.readInt(),
                    rewardList = if (parcel.readInt() == 0) null else {
                        // Reached only when the flag int was 1; size is the count writeToParcel
                        // wrote, e.g. flag 1 and size 2 means two icon/desc string pairs follow.
                        val size = parcel.readInt()
                        ArrayList<RewardListBean>(size)
                                .apply { repeat(size) { add(RewardListBean.CREATOR.createFromParcel(parcel)) } }
                    })

            override fun newArray(size: Int): Array<TaskInfoBean?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TaskInfoBean> = Creator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeInt(taskId)
            // Layout is taskId, then 0 for a null list, or 1, size and each item's strings; an
            // empty list writes 1 then 0 and reads back as an empty list rather than null.
            if (rewardList == null) writeInt(0) else {
                writeInt(1)
                writeInt(rewardList!!.size)
                rewardList!!.forEach { it.writeToParcel(out, flags) }
            }
            Unit
        }
    }

    class Creator : Parcelable.Creator<InviteRewardsBean> {
        /**
         * Argument order matches writeToParcel: two strings, flag plus user, flag plus task,
         * invite code, countdown.
         */
        override fun createFromParcel(parcel: Parcel) = InviteRewardsBean(
                title = parcel.readString(),
                tips = parcel.readString(),
                userInfo = if (parcel.readInt() == 0) null else UserInfoBean.CREATOR.createFromParcel(parcel),
                taskInfo = if (parcel.readInt() == 0) null else TaskInfoBean.CREATOR.createFromParcel(parcel),
                inviteCode = parcel.readString(),
                countdown = parcel.readInt())

        override fun newArray(size: Int): Array<InviteRewardsBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InviteRewardsBean> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(title)
        writeString(tips)
        // The flag lets createFromParcel skip the nested fields and yield null; without it the
        // reader could not tell a missing object from one that is present.
        if (userInfo == null) writeInt(0) else {
            writeInt(1)
            userInfo!!.writeToParcel(out, flags)
        }
        if (taskInfo == null) writeInt(0) else {
            writeInt(1)
            taskInfo!!.writeToParcel(out, flags)
        }
        writeString(inviteCode)
        writeInt(countdown)
        Unit
    }
}
