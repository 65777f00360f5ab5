/*
 * Holds the limits for a dialog that reminds the user to turn on notifications: a show interval,
 * total, daily, per-session and rejection counts, and a day gap after rejections. @Parcelize
 * generates the Parcelable code from these constructor properties.
 */
package com.lorrenia.quasato.push.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class RemindOpenNotificationDialogConfigBean(
        @c_2("interval_limit")
        var intervalLimit: Long,
        @c_2("all_times_limit")
        var totalTimesLimit: Int,
        @c_2("day_times_limit")
        var dayTimesLimit: Int,
        @c_2("session_times_limit")
        var sessionTimesLimit: Int,
        @c_2("reject_times_limit")
        var rejectTimesLimit: Int,
        @c_2("day_interval_after_reject")
        var dayIntervalAfterReject: Int
) : Parcelable {
    companion object {

        /**
         * This key is the class's simple name and differs from
         * RemindOpenNotificationDialogData.CACHE_KEY, so the limits and the counters are kept
         * under separate keys.
         */
        const val CACHE_KEY = "RemindOpenNotificationDialogConfigBean"

        const val REMIND_SCENE_TWEET_LIKE = "tweet_like"
        const val REMIND_SCENE_TWEET_COMMENT = "tweet_comment"
        const val REMIND_SCENE_TWEET_SHARE = "tweet_share"
        const val REMIND_SCENE_LEAVE_ROOM_AFTER_STAY_30S = "leave_room_after_stay_30s"
        const val REMIND_SCENE_ENTER_PROFILE = "enter_profile"

        const val REMIND_SCENE_OPEN_MESSAGE_TAB = "open_message_tab"
    }

}
