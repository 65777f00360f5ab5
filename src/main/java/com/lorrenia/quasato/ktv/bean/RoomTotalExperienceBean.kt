/*
 * Holds a room's level, next level, total and current experience, and today's paid, free and total
 * experience, all defaulting to 0, and parcels them as seven ints. The creator rebuilds the object
 * by passing the reads positionally to the constructor, so the write order must match the
 * constructor's parameter order.
 */
package com.lorrenia.quasato.ktv.bean

import annotation.ConfigKey
import android.os.Parcel
import android.os.Parcelable

data class RoomTotalExperienceBean(
        @ConfigKey("level")
        var level: Int = 0,
        @ConfigKey("next_level")
        var nextLevel: Int = 0,
        @ConfigKey("total_experience")
        var totalExperience: Int = 0,
        @ConfigKey("current_experience")
        var currentExperience: Int = 0,
        /**
         * 每天付费获得的经验
         */
        @ConfigKey("today_paid_experience")
        var todayPaidExperience: Int = 0,
        /**
         * 每天免费获得的经验
         */
        @ConfigKey("today_free_experience")
        var todayFreeExperience: Int = 0,
        /**
         * 每天获取的总经验
         */
        @ConfigKey("today_total_experience")
        var todayTotalExperience: Int = 0
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Fields are written in parameter order; a new field needs a write here and a read in the
     * creator at the same position, or every later value lands in the wrong property.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(level)
        out.writeInt(nextLevel)
        out.writeInt(totalExperience)
        out.writeInt(currentExperience)
        out.writeInt(todayPaidExperience)
        out.writeInt(todayFreeExperience)
        out.writeInt(todayTotalExperience)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RoomTotalExperienceBean> {
            override fun createFromParcel(`in`: Parcel): RoomTotalExperienceBean {
                return RoomTotalExperienceBean(
                        `in`.readInt(),
                        `in`.readInt(),
                        `in`.readInt(),
                        `in`.readInt(),
                        `in`.readInt(),
                        `in`.readInt(),
                        `in`.readInt())
            }

            override fun newArray(size: Int): Array<RoomTotalExperienceBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
