package shareutils

import com.lorrenia.quasato.general.bean.tweet.TweetBean

/** What the video share pages read off a post's recording: its sung span, its video size and how it is shown. */
object TweetUtils {

    /** Where the singing starts in the recording's media, in ms (the recording's sound start, kept in seconds). */
    @JvmStatic
    fun getRecordStartMS(tweetBean: TweetBean): Long =
        (tweetBean.recoding?.recording?.soundStartTime ?: 0) * 1000L

    /** Where the recording ends, in ms: its length (kept in seconds). */
    @JvmStatic
    fun getRecordEndMS(tweetBean: TweetBean): Long =
        (tweetBean.recoding?.recording?.duration ?: 0L) * 1000L

    /** The recording's video width; a recording without one is square (1). */
    @JvmStatic
    fun getRecordWidth(tweetBean: TweetBean): Float =
        (tweetBean.recoding?.recording?.recordingWidth ?: 0).takeIf { it > 0 }?.toFloat() ?: 1F

    /** The recording's video height; a recording without one is square (1). */
    @JvmStatic
    fun getRecordHeight(tweetBean: TweetBean): Float =
        (tweetBean.recoding?.recording?.recordingHeight ?: 0).takeIf { it > 0 }?.toFloat() ?: 1F

    /** A sound-only recording plays as a template video (its pictures), so it carries no singer's watermark. */
    @JvmStatic
    fun isAvatarHidden(tweetBean: TweetBean): Boolean = isChorusVideo(tweetBean)

    /** Whether the recording is sound only, so that its share video is made from a PAG template and pictures. */
    @JvmStatic
    fun isChorusVideo(tweetBean: TweetBean): Boolean = tweetBean.recoding?.isAudio == true
}
