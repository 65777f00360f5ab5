/*
 * Holds a family vote activity's mode and its participating families, filled from JSON and passed
 * through an Android Parcel. The families are written inline with their own writeToParcel and read
 * back by calling FamilyActivityUserBean.CREATOR directly. Because of this, no class names are
 * stored, and the element layout must stay identical on both sides.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * 家族投票活动数据bean
 */
data class FamilyVoteActivityBean(
        @SerializedName("type")
        val type : Int,//活动模式 1：单家族；2：双家族；3：多家族

        @SerializedName("activity_familys")
        val voteFamilies : List<FamilyActivityUserBean>? = null

): Parcelable {
    companion object {

        /**
         * These are the values the type field is expected to take, per its field comment. Nothing
         * in this class checks type against them.
         */
        const val SINGLE_FAMILY_MODE = 1
        const val DUAL_FAMILY_MODE = 2
        const val MULTI_FAMILY_MODE = 3

        @JvmField
        val CREATOR = object : Parcelable.Creator<FamilyVoteActivityBean> {
            override fun createFromParcel(parcel: Parcel): FamilyVoteActivityBean {
                return FamilyVoteActivityBean(
                        type = parcel.readInt(),
                        voteFamilies = if (parcel.readInt() == 0) null else {
                            ArrayList<FamilyActivityUserBean>().apply {
                                repeat(parcel.readInt()) {
                                    add(FamilyActivityUserBean.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                )
            }

            override fun newArray(size: Int): Array<FamilyVoteActivityBean?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.type)
        // Null families write a single 0. Otherwise the flag 1 is written, then the count, then
        // each family. For example, two families write 1, 2 and two inline records.
        this.voteFamilies?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { familyBean ->
                familyBean.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }


}
