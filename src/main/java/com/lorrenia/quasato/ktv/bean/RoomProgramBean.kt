/*
 * Holds an activity's title, background images, action link, program list and entrance program,
 * and flattens them into a Parcel so they can pass between Android components. writeToParcel and
 * the companion CREATOR must use exactly the same order: three strings, then a presence flag with
 * count and items for the list, then the action URL, then a presence flag and the entrance item.
 * Nested RoomProgram items use their own writeToParcel and CREATOR, so their three strings sit
 * inline in the outer stream.
 */
package com.lorrenia.quasato.ktv.bean

import annotation.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * 活动Bean
 */
open class RoomProgramBean(
    @JvmField
    @ConfigKey("title")
    var title: String? = null,
    @JvmField
    @ConfigKey("background")
    var background: String? = null,
    @JvmField
    @ConfigKey("background_mirror")
    var backgroundMirror: String? = null,
    @JvmField
    @ConfigKey("list")
    var programList: List<RoomProgram>? = null,
    @JvmField
    @ConfigKey("action_url")
    var actionUrl: String? = null,
    @JvmField
    @ConfigKey("program")
    var programEntrance: RoomProgram? = null
) : Parcelable {

    /**
     * 是否可用
     */
    fun isAvailable(): Boolean {
        // True only when the title is non-null and non-empty and the list has at least one item;
        // an empty but non-null list still counts as unavailable.
        return !TextUtils.isEmpty(title)
                && !programList.isNullOrEmpty()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(background)
        out.writeString(backgroundMirror)
        // A null list writes only the flag 0; a list of two items writes 1, 2, then each item's
        // three strings; an empty list writes 1, 0, so it reads back as an empty list and not as
        // null.
        programList.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { item -> item.writeToParcel(out, flags) }
            }
        }
        out.writeString(actionUrl)
        programEntrance.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RoomProgramBean> {
            override fun createFromParcel(`in`: Parcel): RoomProgramBean {
                // Kotlin evaluates these arguments left to right, which keeps the reads aligned
                // with the write order; the list's count is read only after a non-zero flag.
                return RoomProgramBean(
                    `in`.readString(),
                    `in`.readString(),
                    `in`.readString(),
                    if (`in`.readInt() == 0) null else (0 until `in`.readInt()).map { RoomProgram.CREATOR.createFromParcel(`in`) },
                    `in`.readString(),
                    if (`in`.readInt() == 0) null else RoomProgram.CREATOR.createFromParcel(`in`)
                )
            }

            override fun newArray(size: Int): Array<RoomProgramBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 活动item实体
     */
    class RoomProgram(
        @JvmField
        @ConfigKey("period")
        var period: String? = null,
        @JvmField
        @ConfigKey("name")
        var name: String? = null,
        @JvmField
        @ConfigKey("state_icon")
        var stateIcon: String? = null
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(period)
            out.writeString(name)
            out.writeString(stateIcon)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RoomProgram> {
                override fun createFromParcel(`in`: Parcel): RoomProgram {
                    return RoomProgram(
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString()
                    )
                }

                override fun newArray(size: Int): Array<RoomProgram?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
