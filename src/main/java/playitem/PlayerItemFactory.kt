package playitem

import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.player.MediaEntity
import pool.PlayerPoolBurdenEntity

/** Makes the media a post plays: its first video. */
object PlayerItemFactory {

    /** The post's first video as a media to play, or null when it has no video address. */
    @JvmStatic
    fun create(tweet: TweetBean): MediaEntity? =
        tweet.videos?.firstOrNull()?.mediaUrl?.takeIf { it.isNotEmpty() }?.let { MediaEntity(it) }

    /** [create] under the name the mix feed's play cards call it by. */
    @JvmStatic
    fun fromTweet(tweet: TweetBean): MediaEntity? = create(tweet)

    /** [create] under the name the supernova vote item calls it by. */
    @JvmStatic
    fun toMediaEntity(tweet: TweetBean): MediaEntity? = create(tweet)

    /** Marks [entity] with its card's place in the feed ([index]) and its item within the card ([order]). */
    @JvmStatic
    fun withPosition(entity: MediaEntity, index: Int, order: Int): MediaEntity = entity.also { it.burden = PlayerPoolBurdenEntity(order, index) }

    /** Marks [entity] with its card's place in the feed ([index]), as the feed's player pool keys its media. */
    @JvmStatic
    fun withPosition(entity: MediaEntity, index: Int): MediaEntity = entity.also { it.burden = PlayerPoolBurdenEntity(0, index) }

    /** Starts [entity] after its prelude, [skipMs] milliseconds in. */
    @JvmStatic
    fun setSkipPrelude(entity: MediaEntity, skipMs: Long) {
        entity.startPosition = skipMs
    }

    /** Keeps the play's analytics params with [entity]. */
    @JvmStatic
    fun setTrackingParams(entity: MediaEntity, params: Map<String, Any?>) {
        entity.trackingParams = params
    }
}
