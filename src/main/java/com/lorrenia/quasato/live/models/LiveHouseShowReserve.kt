/*
 * Holds one reservation record for a scheduled show: its start time in epoch seconds, a
 * reservation status code and display texts. It is passed between Android components through
 * Parcel. writeToParcel writes the thirteen fields in constructor order and
 * Creator.createFromParcel reads them back in that same order, so adding, removing or reordering a
 * field must change both together. formatStartTime renders startTime in the device time zone into
 * a caller's template, and markReserved and markNotReserved change reserveStatus in place, which
 * isReserved and isExpired then read.
 */
package com.lorrenia.quasato.live.models

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import he.c_2
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale

data class LiveHouseShowReserve(
    @c_2("id") val id: Long,
    @c_2("owner_uid") val ownerUid: Long,
    @c_2("show_uid") val showUid: Long,
    @c_2("show_profile") val showProfile: String? = null,
    @c_2("show_nick") val showNick: String? = null,
    @c_2("start_time") var startTime: Long,
    @c_2("room_show_duration") val liveRoomShowDuration: Int = 0,
    @c_2("room_delay_duration") val liveRoomDelayShowDuration: Int,
    @c_2("profile_show_duration") val profileDelayShowDuration: Int,
    @c_2("title") val title: String? = null,
    // 预约状态
    @c_2("reserve_status") var reserveStatus: Int,
    @c_2("room_text") var roomText: String?,
    @c_2("profile_text") var profileText: String? = null,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveHouseShowReserve> = Creator()

        /**
         * Values stored in reserveStatus; isReserved checks only for STATUS_SUB, and isExpired is
         * also true for STATUS_EXPIRED.
         */
        const val STATUS_NOT_SUB = 0
        const val STATUS_SUB = 1
        const val STATUS_EXPIRED = 2
    }

    class Creator : Parcelable.Creator<LiveHouseShowReserve> {
        /**
         * Each read must match the type and position of the corresponding write in writeToParcel;
         * readString may return null, which fits the nullable String fields.
         */
        override fun createFromParcel(parcel: Parcel): LiveHouseShowReserve {
            return LiveHouseShowReserve(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LiveHouseShowReserve?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Fills {month}, {day}, {hours} and {minutes} from startTime in local time. For example,
     * "{month}/{day} {hours}:{minutes}" at 5 March 09:07 gives "3/5 09:07": month and day are
     * unpadded, while hours and minutes are zero-padded to two digits. A null format yields null,
     * and if any step throws, the format is returned unchanged.
     */
    @SuppressLint("DefaultLocale")
    fun formatStartTime(format: String?): String? = runCatching {
        // 处理成包含时区信息的时间
        val dateTime =
            LocalDateTime.ofInstant(Instant.ofEpochSecond(startTime), ZoneId.systemDefault())
        val month = dateTime.monthValue
        val day = dateTime.dayOfMonth
        val dayHour = dateTime.hour
        val dayMinute = dateTime.minute
        // Placeholders that are not in the template are left alone, and text that is not a
        // placeholder passes through untouched.
        format
            ?.replace("{month}", month.toString())
            ?.replace("{day}", day.toString())
            ?.replace("{hours}", String.format(Locale.ENGLISH, "%02d", dayHour))
            ?.replace("{minutes}", String.format(Locale.ENGLISH, "%02d", dayMinute))
    }.getOrDefault(format)

    // 是否过期
    val isExpired: Boolean
        get() = (startTime > 0 && System.currentTimeMillis() >= startTime * 1000) || reserveStatus == STATUS_EXPIRED

    // 是否预约
    val isReserved: Boolean
        get() = reserveStatus == STATUS_SUB

    // 标记为已预约
    fun markReserved() {
        // isExpired can still be true after this call, because it also returns true once the
        // current time in milliseconds reaches startTime * 1000 (when startTime > 0).
        reserveStatus = STATUS_SUB
    }

    // 标记为未预约
    fun markNotReserved() {
        reserveStatus = STATUS_NOT_SUB
    }

    /**
     * Zero because only primitives and strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all thirteen fields, including the var ones. Changing reserveStatus, startTime,
     * roomText or profileText therefore changes equality and hashCode, so don't mutate an instance
     * while it is a key in a hash-based collection.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveHouseShowReserve) return false

        if (id != other.id) return false
        if (ownerUid != other.ownerUid) return false
        if (showUid != other.showUid) return false
        if (showProfile != other.showProfile) return false
        if (showNick != other.showNick) return false
        if (startTime != other.startTime) return false
        if (liveRoomShowDuration != other.liveRoomShowDuration) return false
        if (liveRoomDelayShowDuration != other.liveRoomDelayShowDuration) return false
        if (profileDelayShowDuration != other.profileDelayShowDuration) return false
        if (title != other.title) return false
        if (reserveStatus != other.reserveStatus) return false
        if (roomText != other.roomText) return false
        if (profileText != other.profileText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + ownerUid.hashCode()
        result = 31 * result + showUid.hashCode()
        result = 31 * result + (showProfile?.hashCode() ?: 0)
        result = 31 * result + (showNick?.hashCode() ?: 0)
        result = 31 * result + startTime.hashCode()
        result = 31 * result + liveRoomShowDuration
        result = 31 * result + liveRoomDelayShowDuration
        result = 31 * result + profileDelayShowDuration
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + reserveStatus
        result = 31 * result + (roomText?.hashCode() ?: 0)
        result = 31 * result + (profileText?.hashCode() ?: 0)
        return result
    }

    /**
     * The write order here defines the parcel layout that Creator.createFromParcel reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(ownerUid)
        dest.writeLong(showUid)
        dest.writeString(showProfile)
        dest.writeString(showNick)
        dest.writeLong(startTime)
        dest.writeInt(liveRoomShowDuration)
        dest.writeInt(liveRoomDelayShowDuration)
        dest.writeInt(profileDelayShowDuration)
        dest.writeString(title)
        dest.writeInt(reserveStatus)
        dest.writeString(roomText)
        dest.writeString(profileText)
    }
}
