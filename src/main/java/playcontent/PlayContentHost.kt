package playcontent

import com.lorrenia.quasato.general.bean.tweet.TrendRecommendBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean

/** A detail page's content screen (recording, video or images) as the page drives it. */
interface PlayContentHost {
    /** Shows [tweet], with its vote and the log of where the page was opened from. */
    fun bindContent(tweet: TweetBean?, vote: RecordingVoteBean?, log: TweetTrendLogBean?)

    /** Why the content was recommended to the user. */
    fun setTrendRecommend(bean: TrendRecommendBean?)

    /** In full mode the page hides its own info views, so the screen shows its own. */
    fun setFullMode(full: Boolean)

    /** How far the page's bottom panel overlaps the content; the screen moves its content by it. */
    fun setOverlapHeight(height: Int)

    /** Where the screen reports what happens on the content. */
    fun setPlayContentCallback(callback: PlayContentCallback)
}
