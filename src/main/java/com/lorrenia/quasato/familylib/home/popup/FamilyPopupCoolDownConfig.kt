/*
 * Holds the display limits of one popup together with counters of when and how often it was shown,
 * and decides whether it may show again. isCoolingDown only reads this state, while recordShow
 * updates it after a show. recordShow resets the day and week counters when the calendar day or
 * week has changed since lastShowTime. The class is mutable and Parcelable, and it writes all nine
 * fields in declaration order with a flag before each nullable number.
 */
package com.lorrenia.quasato.familylib.home.popup

import android.os.Parcel
import android.os.Parcelable
import timeutil.DateFormatUtil

data class FamilyPopupCoolDownConfig(

    /** 弹窗id */
    var popupKey: String? = null,

    /** 间隔期 时间戳，单位：ms */
    var coolTime: Int? = null,

    /** 弹出次数上限 */
    var totalTimes: Int? = null,

    /** 每天弹出次数上限 */
    var dayTimes: Int? = null,

    /** 每周弹出次数上限 */
    var weekTimes: Int? = null,

    /** 上次打开时间 时间戳，单位：ms */
    var lastShowTime: Long? = null,

    /** 当前累计弹出次数 */
    var currentTimes: Int? = null,

    /** 当前某天弹出次数 */
    var currentDayTimes: Int? = null,

    /** 当前某周弹出次数 */
    var currentWeekTimes: Int? = null,

    ) : Parcelable {

    /**
     * Returns true when any limit blocks the popup: either the cooldown since lastShowTime has not
     * passed, or a configured total, weekly or daily cap has been reached. Counters are compared
     * as stored, because the day and week resets happen only in recordShow.
     */
    fun isCoolingDown(): Boolean {
        val current = System.currentTimeMillis()
        // A null lastShowTime counts as 0, so the elapsed time is the whole epoch time and is
        // never under an Int cooldown. A null coolTime also counts as 0. Example: shown 5000 ms
        // ago with coolTime 10000, the check returns true.
        if ((current - (lastShowTime ?: 0L)) < (coolTime ?: 0)) {
            return true
        }
        if (totalTimes != null) {
            // Each cap is checked only when it is set. A missing counter counts as 0, so a cap of
            // 0 always blocks. Example: dayTimes 2 with currentDayTimes 2 returns true.
            if ((currentTimes ?: 0) >= (totalTimes ?: 0)) {
                return true
            }
        }
        if (weekTimes != null) {
            if ((currentWeekTimes ?: 0) >= (weekTimes ?: 0)) {
                return true
            }
        }
        if (dayTimes != null) {
            if ((currentDayTimes ?: 0) >= (dayTimes ?: 0)) {
                return true
            }
        }
        return false
    }

    /**
     * Counts one show happening now. Example: with dayTimes 3, currentDayTimes 3 and lastShowTime
     * yesterday, the counter is reset to 0 and then raised to 1.
     */
    fun recordShow() {
        val last = lastShowTime
        // On the first show lastShowTime is null, so nothing is reset, and counters start from
        // null, which counts as 0.
        if (last != null) {
            if (!DateFormatUtil.isToday(last)) {//是否是同一天
                currentDayTimes = 0
            }
        }
        if (last != null) {
            val now = System.currentTimeMillis()
            if (!DateFormatUtil.isSameWeek(last,now)) {//是否是同一周
                currentWeekTimes = 0
            }
        }
        lastShowTime = System.currentTimeMillis()
        // Only counters whose caps are set are raised, so a counter stays null while its cap is
        // null.
        if (totalTimes != null) {
            currentTimes = (currentTimes ?: 0).plus(1)
        }
        if (dayTimes != null) {
            currentDayTimes = (currentDayTimes ?: 0).plus(1)
        }
        if (weekTimes != null) {
            currentWeekTimes = (currentWeekTimes ?: 0).plus(1)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(popupKey)
        // The properties are var, so each one is copied to a local val, which lets the null check
        // smart-cast it before writing.
        val coolTime = this.coolTime
        if (coolTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(coolTime)
        }
        val totalTimes = this.totalTimes
        if (totalTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(totalTimes)
        }
        val dayTimes = this.dayTimes
        if (dayTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(dayTimes)
        }
        val weekTimes = this.weekTimes
        if (weekTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(weekTimes)
        }

        // lastShowTime is a Long and goes out through writeLong after its flag. The creator reads
        // it with readLong at the same position.
        val lastShowTime = this.lastShowTime
        if (lastShowTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(lastShowTime)
        }
        val currentTimes = this.currentTimes
        if (currentTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(currentTimes)
        }
        val currentDayTimes = this.currentDayTimes
        if (currentDayTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(currentDayTimes)
        }
        val currentWeekTimes = this.currentWeekTimes
        if (currentWeekTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(currentWeekTimes)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyPopupCoolDownConfig> = object : Parcelable.Creator<FamilyPopupCoolDownConfig> {
            override fun createFromParcel(parcel: Parcel): FamilyPopupCoolDownConfig {
                return FamilyPopupCoolDownConfig(
                    popupKey = parcel.readString(),
                    coolTime = if (parcel.readInt() == 0) null else parcel.readInt(),
                    totalTimes = if (parcel.readInt() == 0) null else parcel.readInt(),
                    dayTimes = if (parcel.readInt() == 0) null else parcel.readInt(),
                    weekTimes = if (parcel.readInt() == 0) null else parcel.readInt(),
                    lastShowTime = if (parcel.readInt() == 0) null else parcel.readLong(),
                    currentTimes = if (parcel.readInt() == 0) null else parcel.readInt(),
                    currentDayTimes = if (parcel.readInt() == 0) null else parcel.readInt(),
                    currentWeekTimes = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<FamilyPopupCoolDownConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
