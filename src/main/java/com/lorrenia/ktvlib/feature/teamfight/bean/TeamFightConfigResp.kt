/*
 * Holds the team fight configuration returned by the server, with each property mapped from a JSON
 * key, and carries it between Android components as a Parcelable. writeToParcel and the private
 * Parcel constructor share one layout: every field is preceded by an int flag, 0 for null and 1
 * for present. The two must list the fields in the same order, or later reads pick up the wrong
 * values. Nested records, directions and duration config are written and read through their own
 * Parcelable code.
 */
package com.lorrenia.ktvlib.feature.teamfight.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName

data class TeamFightConfigResp(
        @SerializedName("open_model")
        val isOpen: Boolean? = false,
        @SerializedName("open_gold_fight_type")
        val goldPkOpen: Boolean? = false,
        @SerializedName("records")
        val recordList: List<TeamFightRecord>? = null,
        @SerializedName("directions")
        val directions: TeamFightDirection? = null,
        @SerializedName("dur")
        val teamFightDur: TeamFightDurationConfigBean? = null
) : BaseResponse(), Parcelable {
    /**
     * Kotlin evaluates these arguments left to right, so each flag is read just before its value.
     * A null isOpen was written as a single 0, so its value read is skipped, while true was
     * written as 1, 1.
     */
    private constructor(source: Parcel) : this(
            if (source.readInt() == 0) null else source.readInt() != 0,
            if (source.readInt() == 0) null else source.readInt() != 0,
            if (source.readInt() == 0) null else ArrayList<TeamFightRecord>().apply {
                repeat(source.readInt()) {
                    add(TeamFightRecord.CREATOR.createFromParcel(source))
                }
            },
            if (source.readInt() == 0) null else TeamFightDirection.CREATOR.createFromParcel(source),
            if (source.readInt() == 0) null else TeamFightDurationConfigBean.CREATOR.createFromParcel(source)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (isOpen == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isOpen) 1 else 0)

            }
            if (goldPkOpen == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (goldPkOpen) 1 else 0)
            }
            if (recordList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The count goes first so the reader knows how many records follow; two records
                // give 1, 2 and then both bodies.
                writeInt(recordList.size)
                recordList.forEach { item ->
                    item.writeToParcel(dest, flags)
                }
            }
            if (directions == null) {
                writeInt(0)
            } else {
                writeInt(1)
                directions.writeToParcel(dest, flags)
            }
            if (teamFightDur == null) {
                writeInt(0)
            } else {
                writeInt(1)
                teamFightDur.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeamFightConfigResp> = object : Parcelable.Creator<TeamFightConfigResp> {
            override fun createFromParcel(source: Parcel): TeamFightConfigResp {
                return TeamFightConfigResp(source)
            }

            override fun newArray(size: Int): Array<TeamFightConfigResp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
