/*
 * Carries one family's data for a family activity, filled from JSON keys through SerializedName,
 * plus two client-side fields (onReceiverUsers and isSelected) that have no key. It also flattens
 * all of this into an Android Parcel and back. The Parcel stores no field names, so writeToParcel
 * and CREATOR.createFromParcel must visit the fields in exactly the same order. Each nullable Int
 * or list is preceded by a 1/0 presence flag.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * 家族活动相关用户信息
 */
data class FamilyActivityUserBean(
        @SerializedName("team_icon")
        val teamIcon: String?,

        @SerializedName("family_id")
        val familyId: Long = 0,

        @SerializedName("family_icon")
        val familyIcon: String?,

        @SerializedName("family_name")
        val familyName: String?,

        @SerializedName("family_creator_id")
        val familyCreatorId: Long = 0,

        @SerializedName("chat_bubble_id")
        val chatBubbleId: Int?,

        @SerializedName("seat_base")
        val seatBase: String?,

        @SerializedName("activity_users")
        var activityUsers: List<BaseUserModel>? = null,

        /**
         * 接收用户列表
         */
        var onReceiverUsers: List<BaseUserModel>? = null,

        /**
         * 是否被选中
         */
        var isSelected: Boolean = false,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FamilyActivityUserBean> {
            // Reads fields strictly in the order writeToParcel wrote them. Kotlin evaluates these
            // named arguments left to right as written, so reordering the lines changes which
            // values land in which field.
            override fun createFromParcel(parcel: Parcel): FamilyActivityUserBean {
                return FamilyActivityUserBean(
                        teamIcon = parcel.readString(),
                        familyId = parcel.readLong(),
                        familyIcon = parcel.readString(),
                        familyName = parcel.readString(),
                        familyCreatorId = parcel.readLong(),
                        chatBubbleId = if (parcel.readInt() == 0) null else parcel.readInt(),
                        seatBase = parcel.readString(),
                        activityUsers = if (parcel.readInt() == 0) null else {
                            // After a 1 flag, the next Int is the element count. For example, flag
                            // 1 and count 2 give a two-element list, while count 0 gives an empty
                            // list, which is distinct from null.
                            ArrayList<BaseUserModel>().apply {
                                repeat(parcel.readInt()) {
                                    // Each element was written with writeParcelable, which stores
                                    // its class name, so this class's loader is used to resolve
                                    // the concrete BaseUserModel type.
                                    add(parcel.readParcelable(FamilyActivityUserBean::class.java.classLoader))
                                }
                            }
                        },
                        onReceiverUsers = if (parcel.readInt() == 0) null else {
                            ArrayList<BaseUserModel>().apply {
                                repeat(parcel.readInt()) {
                                    add(parcel.readParcelable(FamilyActivityUserBean::class.java.classLoader))
                                }
                            }
                        },
                        isSelected = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<FamilyActivityUserBean?> {
                // Returns a null-filled array of the requested size, as the Parcelable.Creator
                // contract requires.
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.teamIcon)
        dest.writeLong(this.familyId)
        dest.writeString(this.familyIcon)
        dest.writeString(this.familyName)
        dest.writeLong(this.familyCreatorId)
        // A null chatBubbleId writes only the 0 flag. A value such as 7 writes 1 and then 7,
        // matching the two reads in createFromParcel.
        this.chatBubbleId?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        dest.writeString(this.seatBase)
        // Lists follow the same scheme: a flag, the size, then each element. An empty list writes
        // 1 and 0 and reads back as empty rather than null.
        this.activityUsers?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { user ->
                dest.writeParcelable(user, flags)
            }
        } ?: dest.writeInt(0)
        this.onReceiverUsers?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { user ->
                dest.writeParcelable(user, flags)
            }
        } ?: dest.writeInt(0)
        // The Boolean travels as an Int, and any nonzero value reads back as true.
        dest.writeInt(if (this.isSelected) 1 else 0)
    }

    /**
     * Reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


}
