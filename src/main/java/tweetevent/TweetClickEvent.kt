package tweetevent

import com.lorrenia.quasato.trend.bean.TrendClickSplitLineViewModel

/** A "see more" row of the feed was tapped, at this position; action names what it asks for. */
class TweetClickEvent(val model: TrendClickSplitLineViewModel, val position: Int, val action: String?)
