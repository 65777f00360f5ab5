package kk

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R

/** The user's community lists' texts. */
object AnalyticsLogHelper {
    /** A community application's status as the list shows it: 1 approved, 2 pending, 3 rejected. */
    @JvmStatic
    fun getApplyStatusText(status: Int?): String = when (status) {
        1 -> ResourceUtils.getString(R.string.community_apply_status_approved)
        2 -> ResourceUtils.getString(R.string.community_apply_status_pending)
        3 -> ResourceUtils.getString(R.string.community_apply_status_rejected)
        else -> ""
    }
}
