package component

import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel

/** The trend feed's bar for a post being published: retry a failed one or cancel it. */
class TrendPublishBarComponent {
    interface Listener {
        fun onRetry(item: TrendTweetPublishBarViewModel?)

        fun onCancel(item: TrendTweetPublishBarViewModel?)
    }
}
