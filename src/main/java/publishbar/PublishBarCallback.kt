package publishbar

import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel

/** Hears the tweet publish bar's buttons: delete the failed draft, or send it again. */
interface PublishBarCallback {
    fun onDelete(model: TrendTweetPublishBarViewModel?)

    fun onResend(model: TrendTweetPublishBarViewModel?)
}
