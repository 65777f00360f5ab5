/*
 * Parcelable notification carrying only the new fight type as a single Int. writeToParcel writes
 * it and CREATOR reads it back with no presence flag, since the field is non-nullable.
 */
package com.lorrenia.quasato.online.smgateway.bean.teamfight

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * @Description
 * 切换组队类型的通知
 */
class TeamFightTypeNotify(
        @c_2("fight_type")
        var fightType: Int = 0
): Parcelable {
    override fun describeContents(): Int = 0


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(fightType)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamFightTypeNotify> = object : Parcelable.Creator<TeamFightTypeNotify> {
            // Any Int value is accepted, with no check against known fight type codes.
            override fun createFromParcel(source: Parcel): TeamFightTypeNotify = TeamFightTypeNotify(
                    source.readInt()
            )

            override fun newArray(size: Int): Array<TeamFightTypeNotify?> = arrayOfNulls(size)
        }
    }
}
