package kk

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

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

    /** A post's analytics for the video row's buttons: [helper.AnalyticsLogHelper.buildLog] with no page. */
    @JvmStatic
    fun createBaseLogParams(tweet: TweetBean): AnalyticsTracker2.EventBuilder = helper.AnalyticsLogHelper.buildLog(null, tweet)

    /** A list post's analytics from [from]: [helper.AnalyticsLogHelper.buildTweetParams]. */
    @JvmStatic
    fun createPostLogParams(from: String, tweet: TweetBean, position: Int): AnalyticsTracker2.EventBuilder =
        helper.AnalyticsLogHelper.buildTweetParams(from, tweet, position)
}
