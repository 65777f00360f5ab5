package popular

import app.trend.adapter.BaseTrendAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel

/** The popular video cards' interaction under the name the topic feed's adapter imports. */
typealias PopularVideoInteraction = BaseTrendAdapter.TweetInteraction<TrendTweetVideoViewModel>
