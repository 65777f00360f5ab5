package converter

import com.lorrenia.quasato.feature.publish.edit.bean.CommunityItem
import com.lorrenia.quasato.feature.publish.edit.bean.DraftData
import com.lorrenia.quasato.general.bean.tweet.TweetBean

/** A posted tweet as the post editor's draft, to edit it again. */
object TweetDraftConverter {
    /** The tweet's id (as smId), title, text and community. */
    @JvmStatic
    fun toDraftData(tweet: TweetBean): DraftData = DraftData(
        smId = tweet.tweetId?.toLongOrNull(),
        title = tweet.postTitle,
        content = tweet.text,
        communityItem = tweet.communityInfo?.let { CommunityItem(it.cId, it.title, null, null) },
    )
}
