/*
 * Carries chat group info that is read from JSON and passed between Android components as a
 * Parcelable. writeToParcel writes each nullable field as a flag int (0 for null, 1 for present),
 * followed by the value only when it is present. CREATOR reads the same flags and values in the
 * same order. Any field added, removed or reordered must change in both places together.
 */
package com.seldarel.community.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

data class CommunityChatInfoBean(@SerializedName("chat_group_id")
                                 val chatGroupId: Long?,
                                 @SerializedName("online_num")
                                 val onlineNum: Int?,
                                 @SerializedName("group_in")
                                 var selfInGroup: Int?,
                                 @SerializedName("is_invited")
                                 val isInvited: Boolean?,
                                 @SerializedName("limit_member_num")
                                 val limitMemberNum: Int?,
                                 @SerializedName("join_status")
                                 val joinStatus: Int? = null)
    : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: 42 writes 1 then 42L, and null writes only 0.
        if (chatGroupId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(chatGroupId)
        }

        if (onlineNum == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(onlineNum)
        }

        if (selfInGroup == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // selfInGroup is a var, so Kotlin cannot smart-cast it after the null check, which is
            // why !! is needed.
            dest.writeInt(selfInGroup!!)
        }

        if (isInvited == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean is stored as an int after its flag: false writes 1,0, true writes 1,1,
            // and null writes only 0.
            dest.writeInt(if (isInvited) 1 else 0)
        }

        if (limitMemberNum == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(limitMemberNum)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommunityChatInfoBean> {
            // Kotlin evaluates the arguments left to right, so each flag read decides whether the
            // next value is read, matching the write order.
            override fun createFromParcel(parcel: Parcel): CommunityChatInfoBean = CommunityChatInfoBean(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt()
            )

            override fun newArray(size: Int): Array<CommunityChatInfoBean?> = arrayOfNulls(size)
        }
    }
}
