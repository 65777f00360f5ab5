package playitem

import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.player.MediaEntity

/** The media a post plays ([PlayerItemFactory.create]). */
fun TweetBean.toPlayItem(): MediaEntity? = PlayerItemFactory.create(this)

/** The media marked with its card's place in the feed ([PlayerItemFactory.withPosition]). */
fun MediaEntity.withFeedIndex(index: Int): MediaEntity = PlayerItemFactory.withPosition(this, index)
