package dittocore

import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.quasato.lorrenia.capturelib.ditto.DittoBean

/** A ditto as the feed's post of its video: its id and its video. */
fun DittoBean.toInfo(): TweetBean = TweetBean(tweetId = dittoId, videos = listOfNotNull(video))
