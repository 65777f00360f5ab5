package com.lorrenia.quasato.reported

import android.app.Activity
import android.content.Intent

/** Opens the report page for what the user wants to report. */
object ReportHelper {
    /** [type] is what is reported (2: a user), [id] that user's or item's id. */
    @JvmStatic
    fun openReport(activity: Activity, type: Int, id: String) {
        activity.startActivity(
            Intent().setClassName(activity, "com.lorrenia.quasato.reported.NewReportActivity")
                .putExtra("report_type", type)
                .putExtra("id", id)
        )
    }

    /**
     * Opens the report page for a content item: [type] is what is reported (3: a recording's
     * comment, 10: a post's comment), [id] its id, with the content's grade, whether a group is
     * reported, and the post, recording and post type it belongs to.
     */
    @JvmStatic
    fun report(activity: Activity, type: Int, id: String, grade: Int, isGroup: Boolean, tweetId: String?, recordingId: String?, smType: String?) {
        activity.startActivity(
            Intent().setClassName(activity, "com.lorrenia.quasato.reported.NewReportActivity")
                .putExtra("report_type", type)
                .putExtra("id", id)
                .putExtra("report_content_grade", grade)
                .putExtra("report_is_group", isGroup)
                .putExtra("tweet_id", tweetId)
                .putExtra("recording_id", recordingId)
                .putExtra("sm_type", smType)
        )
    }
}
