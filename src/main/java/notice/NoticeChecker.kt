package notice

import android.app.Activity
import com.lorrenia.quasato.util.SystemNoticeHelper

/** At the main screen's first resume: the notice about switched-off notifications, when due. */
object NoticeChecker {
    @JvmStatic
    fun check(activity: Activity) {
        SystemNoticeHelper.showIfNeeded(activity)
    }
}
