/*
 * Makes the check-in dialog's data Parcelable. writeToParcel writes title, baseUrl, ratio, reward,
 * todayExpInfo and calendarEvent, and createFromParcel reads them back in that same order. Because
 * of this, any change to one side must be matched on the other.
 */
package com.lorrenia.quasato.familylib.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.calendar.CalendarEvent
import com.lorrenia.quasato.shared.ad.rewarded.bean.AdBean
import he.c_2

/**
 * The check-in dialog: today's rewards (icons relative to [baseUrl]), the week's rows in
 * [taskRewardBean], an optional reward ad and the calendar reminder.
 */
class FamilyTaskCheckInDialogDataBean(
    @c_2("title") var title: String? = null,
    @c_2("base_url") var baseUrl: String? = null,
    @c_2("ratio") var ratio: String? = null,
    @c_2("reward") var reward: ArrayList<FamilyTaskRewardBean>? = null,
    @c_2("today_exp_info") var todayExpInfo: FamilyTaskCheckInDialogExpInfoBean? = null,
    @c_2("task_reward") var taskRewardBean: FamilyTaskBean? = null,
    @c_2("calendar_event") var calendarEvent: CalendarEvent? = null,
    @c_2("ad") var ad: AdBean? = null
) : Parcelable {

    /** The nested task group and ad are not parcelled: they come back null. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(baseUrl)
        parcel.writeString(ratio)
        // A null reward list is written as a marker that createTypedArrayList reads back as null.
        parcel.writeTypedList(reward)
        parcel.writeParcelable(todayExpInfo, flags)
        parcel.writeParcelable(calendarEvent, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<FamilyTaskCheckInDialogDataBean> {
        /**
         * Arguments are positional: the null stands for taskRewardBean, and ad is left at its
         * default of null. Each nested Parcelable is read with its own class's loader.
         */
        override fun createFromParcel(parcel: Parcel): FamilyTaskCheckInDialogDataBean = FamilyTaskCheckInDialogDataBean(
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.createTypedArrayList(FamilyTaskRewardBean.CREATOR),
            parcel.readParcelable(FamilyTaskCheckInDialogExpInfoBean::class.java.classLoader),
            null,
            parcel.readParcelable(CalendarEvent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<FamilyTaskCheckInDialogDataBean?> = arrayOfNulls(size)
    }
}
