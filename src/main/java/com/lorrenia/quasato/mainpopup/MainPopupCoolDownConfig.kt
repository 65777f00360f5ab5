/*
 * Keeps the display limits and show counters for one popup: a cooldown since the last show, plus
 * optional caps on total, daily and weekly shows. isLimitReached only reads this state, and
 * recordShow updates it after a show. recordShow first clears the daily or weekly counter when the
 * previous show fell on an earlier day or week, then stamps the time and bumps counters. The
 * object is Parcelable, so writeToParcel and createFromParcel must keep the same field order and
 * the same 1/0 presence flag before each nullable number.
 */
package com.lorrenia.quasato.mainpopup

import android.os.Parcel
import android.os.Parcelable
import util.DateFormatUtil

class MainPopupCoolDownConfig(private var popupKey: String? = null, private var coolTime: Int? = null, private var totalTimes: Int? = null,
                              private var dayTimes: Int? = null, private var weekTimes: Int? = null, private var lastShowTime: Long? = null,
                              private var currentTimes: Int? = null, private var currentDayTimes: Int? = null, private var currentWeekTimes: Int? = null) : Parcelable {

    /**
     * 是否到达展示限额
     */
    fun isLimitReached(): Boolean {
        val current = System.currentTimeMillis()
        // The millisecond gap since the last show is compared straight against coolTime. For
        // example, lastShowTime=1000, coolTime=500 and now=1400 gives 400<500, so the popup is
        // blocked. A null lastShowTime counts as 0, and a null coolTime counts as 0, which
        // disables the cooldown.
        if (current - (lastShowTime ?: 0L) < (coolTime ?: 0)) {
            return true
        }
        // A null cap means no limit of that kind. A cap of 0 blocks at once because the counter,
        // defaulting to 0, is already at or above it.
        if (totalTimes != null && (currentTimes ?: 0) >= (totalTimes ?: 0)) {
            return true
        }

        // The day and week counters are cleared only inside recordShow, so this check reads them
        // exactly as last stored.
        if (weekTimes != null && (currentWeekTimes ?: 0) >= (weekTimes ?: 0)) {
            return true
        }

        if (dayTimes != null && (currentDayTimes ?: 0) >= (dayTimes ?: 0)) {
            return true
        }
        return false
    }

    /**
     * 记录展示信息
     */
    fun recordShow() {
        // When lastShowTime is null this is treated as the first show, so there is nothing to
        // reset.
        if (lastShowTime != null && lastShowTime?.let { !DateFormatUtil.isToday(it) } == true) {
            //如果上次显示不是今天,说明缓存过期,重置今天的限额次数
            currentDayTimes = 0
        }
        if (lastShowTime != null
                && lastShowTime?.let { !DateFormatUtil.isSameWeek(it, System.currentTimeMillis()) } == true) {
            //如果上次显示不在同一周,重置当周的显示限额次数
            currentWeekTimes = 0
        }

        // This must come after both resets, because they compare against the previous show's time.
        lastShowTime = System.currentTimeMillis()

        //增加相应的显示次数
        if (totalTimes != null) {
            // Counters advance only for caps that are set. A null cap leaves its counter
            // unchanged.
            currentTimes = (currentTimes ?: 0) + 1
        }
        if (dayTimes != null) {
            currentDayTimes = (currentDayTimes ?: 0) + 1
        }
        if (weekTimes != null) {
            currentWeekTimes = (currentWeekTimes ?: 0) + 1
        }
    }

    /**
     * These setters change only popupKey and the limits. lastShowTime and the counters keep their
     * values.
     */
    fun setPopupKey(popupKey: String?) {
        this.popupKey = popupKey
    }

    fun setCoolTime(coolTime: Int?) {
        this.coolTime = coolTime
    }

    fun setTotalTimes(totalTimes: Int?) {
        this.totalTimes = totalTimes
    }

    fun setDayTimes(dayTimes: Int?) {
        this.dayTimes = dayTimes
    }

    fun setWeekTimes(weekTimes: Int?) {
        this.weekTimes = weekTimes
    }

    override fun describeContents() = 0

    /**
     * Each nullable number is written as a flag of 1 followed by its value, or as a lone 0 when it
     * is null. lastShowTime is the one value written as a long.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(popupKey)
            coolTime?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            totalTimes?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            dayTimes?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            weekTimes?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            lastShowTime?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            currentTimes?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            currentDayTimes?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            currentWeekTimes?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }

    class CoolDownConfigCreator : Parcelable.Creator<MainPopupCoolDownConfig> {
        override fun newArray(size: Int): Array<MainPopupCoolDownConfig?> {
            return arrayOfNulls(size)
        }

        /**
         * Kotlin evaluates named arguments in the order written, so this list must match the write
         * order exactly. Each flag is read before its value, and the value is read only when the
         * flag is nonzero.
         */
        override fun createFromParcel(source: Parcel): MainPopupCoolDownConfig {
            return MainPopupCoolDownConfig(
                    popupKey = source.readString(),
                    coolTime = if (source.readInt() == 0) null else source.readInt(),
                    totalTimes = if (source.readInt() == 0) null else source.readInt(),
                    dayTimes = if (source.readInt() == 0) null else source.readInt(),
                    weekTimes = if (source.readInt() == 0) null else source.readInt(),
                    lastShowTime = if (source.readInt() == 0) null else source.readLong(),
                    currentTimes = if (source.readInt() == 0) null else source.readInt(),
                    currentDayTimes = if (source.readInt() == 0) null else source.readInt(),
                    currentWeekTimes = if (source.readInt() == 0) null else source.readInt()
            )
        }
    }

    /**
     * Equality includes lastShowTime and the counters, so a config stops equaling its earlier copy
     * after recordShow.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MainPopupCoolDownConfig) return false

        if (popupKey != other.popupKey) return false
        if (coolTime != other.coolTime) return false
        if (totalTimes != other.totalTimes) return false
        if (dayTimes != other.dayTimes) return false
        if (weekTimes != other.weekTimes) return false
        if (lastShowTime != other.lastShowTime) return false
        if (currentTimes != other.currentTimes) return false
        if (currentDayTimes != other.currentDayTimes) return false
        if (currentWeekTimes != other.currentWeekTimes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = popupKey?.hashCode() ?: 0
        result = 31 * result + (coolTime?.hashCode() ?: 0)
        result = 31 * result + (totalTimes?.hashCode() ?: 0)
        result = 31 * result + (dayTimes?.hashCode() ?: 0)
        result = 31 * result + (weekTimes?.hashCode() ?: 0)
        result = 31 * result + (lastShowTime?.hashCode() ?: 0)
        result = 31 * result + (currentTimes?.hashCode() ?: 0)
        result = 31 * result + (currentDayTimes?.hashCode() ?: 0)
        result = 31 * result + (currentWeekTimes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MainPopupCoolDownConfig(popupKey=$popupKey, coolTime=$coolTime, totalTimes=$totalTimes, dayTimes=$dayTimes, weekTimes=$weekTimes, lastShowTime=$lastShowTime, currentTimes=$currentTimes, currentDayTimes=$currentDayTimes, currentWeekTimes=$currentWeekTimes)"
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks up a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MainPopupCoolDownConfig> = CoolDownConfigCreator()
    }
}
