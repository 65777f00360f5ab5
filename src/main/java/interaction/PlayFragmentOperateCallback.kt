package interaction

import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean

/** What a detail page tells the content fragment it shows: a changed post, a vote's result, its own end. */
interface PlayFragmentOperateCallback {
    fun onTweetUpdated(tweet: TweetBean?)
    fun onVoteResult(tweet: TweetBean, vote: RecordingVoteBean?, params: Map<String, Any?>)
    fun onHostDestroy()
}
