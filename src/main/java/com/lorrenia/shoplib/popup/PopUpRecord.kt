/*
 * Decides whether a popup may show again and keeps its display counters. isShowLimitReached
 * compares the stored limits and counters with the current time without changing them. recordShow
 * rolls the day and week counters over and bumps the totals. A null limit is not enforced, and its
 * counter does not advance. All state round-trips through a Parcel.
 */
package com.lorrenia.shoplib.popup

import android.os.Parcel
import android.os.Parcelable
import util.DateFormatUtil

class PopUpRecord(

    private var popupKey: String? = null, //弹窗key
    private var coolTime: Long? = null, //弹窗友好间隔
    private var totalTimes: Int? = null, //弹窗总次数
    private var dayTimes: Int? = null, //弹窗天次数
    private var weekTimes: Int? = null, //弹窗周次数
    private var lastShowTime: Long? = null, //弹窗上次显示时间
    private var currentTimes: Int? = null, //弹窗已显示总次数
    private var currentDayTimes: Int? = null, //弹窗已显示天次数
    private var currentWeekTimes: Int? = null, //弹窗已显示周次数

) : Parcelable {
    fun setPopupKey(popupKey: String?) {
        this.popupKey = popupKey
    }

    fun setCoolTime(coolTime: Long?) {
        this.coolTime = coolTime
    }

    fun setTotalTimes(totalTimes: Int?) {
        this.totalTimes = totalTimes
    }

    fun setDayTimes(dayTimes: Int?) {
        this.dayTimes = dayTimes
    }

    /**
     * Returns true when any rule blocks a display. It checks cooldown, then total, then week, then
     * day, and stops at the first hit. Counters are compared as stored, because day and week
     * rollover happens only in recordShow.
     */
    fun isShowLimitReached(): Boolean {
        val now = System.currentTimeMillis()

        // CoolTimes
        val lastShowTimeDelta = now - (lastShowTime ?: 0L)
        val coolTimes = coolTime ?: 0L
        // A record never shown uses 0 as its last time, so the delta is the whole epoch time and
        // only an enormous cooldown blocks. Example: coolTime 60000 and last shown 30000 ms ago
        // gives 30000 < 60000, so the popup is blocked.
        if (lastShowTimeDelta < coolTimes) {
            return true
        }

        // TotalTimes
        if (totalTimes != null && (currentTimes ?: 0) >= totalTimes ?: 0) {
            // Blocks once the shown count meets the cap: totalTimes 3 with currentTimes 3 blocks,
            // and a null count is treated as 0.
            return true
        }

        // WeekTimes
        if (weekTimes != null && (currentWeekTimes ?: 0) >= weekTimes ?: 0) {
            return true
        }

        // DayTimes
        if (dayTimes != null && (currentDayTimes ?: 0 >= dayTimes ?: 0)) {
            return true
        }

        return false
    }

    /**
     * The resets compare the previous lastShowTime with now, so they must run before lastShowTime
     * is overwritten; a first show (null lastShowTime) skips them. Example: dayTimes 2,
     * currentDayTimes 2, last shown yesterday resets the count to 0, then increments it to 1.
     */
    fun recordShow() {
        if (lastShowTime != null && !DateFormatUtil.isToday(lastShowTime ?: 0L)) {
            currentDayTimes = 0
        }
        if (lastShowTime != null && !DateFormatUtil.isSameWeek(lastShowTime ?: 0L, System.currentTimeMillis())) {
            currentWeekTimes = 0
        }
        lastShowTime = System.currentTimeMillis()
        if (totalTimes != null) {
            currentTimes = (currentTimes ?: 0) + 1
        }
        if (dayTimes != null) {
            currentDayTimes = (currentDayTimes ?: 0) + 1
        }
        if (weekTimes != null) {
            currentWeekTimes = (currentWeekTimes ?: 0) + 1
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes popupKey, then each nullable number as a 0/1 presence int followed by the value when
     * present. Order and Long/Int widths must match the createFromParcel argument order, or every
     * later field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(popupKey)
        if (coolTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(coolTime!!)
        }
        if (totalTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(totalTimes!!)
        }
        if (dayTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(dayTimes!!)
        }
        if (weekTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(weekTimes!!)
        }
        if (lastShowTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(lastShowTime!!)
        }
        if (currentTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(currentTimes!!)
        }
        if (currentDayTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(currentDayTimes!!)
        }
        if (currentWeekTimes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(currentWeekTimes!!)
        }
    }

    class PopUpRecordCreator : Parcelable.Creator<PopUpRecord> {
        override fun createFromParcel(parcel: Parcel): PopUpRecord {
            // Kotlin evaluates arguments left to right, so each flag is read before its value, in
            // the order writeToParcel used.
            val popUpRecord = PopUpRecord(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
            return popUpRecord
        }

        override fun newArray(size: Int): Array<PopUpRecord?> {
            return arrayOfNulls(size)
        }

    }
    /**
     * On the JVM a companion named CREATOR becomes the static CREATOR field that Parcel
     * unmarshalling looks up. It delegates to PopUpRecordCreator.
     */
    companion object CREATOR : Parcelable.Creator<PopUpRecord> by PopUpRecord.PopUpRecordCreator()
}
