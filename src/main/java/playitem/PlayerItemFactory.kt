package playitem

import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.player.MediaEntity

/** Makes the media a post plays: its first video. */
object PlayerItemFactory {

    /** The post's first video as a media to play, or null when it has no video address. */
    @JvmStatic
    fun create(tweet: TweetBean): MediaEntity? =
        tweet.videos?.firstOrNull()?.mediaUrl?.takeIf { it.isNotEmpty() }?.let { MediaEntity(it) }
}
