package com.lorrenia.quasato.reported

import android.app.Activity
import android.content.Intent

/** Opens the report page for what the user wants to report. */
object ReportHelper {
    /** [type] is what is reported (2: a user), [id] that user's or item's id. */
    @JvmStatic
    fun openReport(activity: Activity, type: Int, id: String) {
        activity.startActivity(
            Intent().setClassName(activity, "com.lorrenia.quasato.reported.ReportActivity")
                .putExtra("report_type", type)
                .putExtra("id", id)
        )
    }
}
