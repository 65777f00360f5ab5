package com.lorrenia.quasato.share

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.share.model.ShareRecordingResultModel
import com.lorrenia.quasato.share.model.TweetShareInfoModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import io.reactivex.Observable
import service.ServiceBuilder

/**
 * The share panel's items and what happens around a share: the callbacks that get the share link
 * once it is made, and the events that say which target and hash tag a share used.
 */
object ShareItemProvider {

    private const val EVENT_SHARE_TYPE = "share_type"
    private const val EVENT_SHARE_HASHTAG = "share_hashtag"

    /** Logs the target a share went to (ShareType.type). */
    @JvmStatic
    fun logShareType(type: String) {
        AnalyticsTracker.track(EVENT_SHARE_TYPE, AnalyticsTracker.EventBuilder().put("share_type", type))
    }

    /** Records a share made to the given target (ShareType.type). */
    @JvmStatic
    fun recordShare(type: String) = logShareType(type)

    /** Logs the hash tag a share carried. */
    @JvmStatic
    fun logHashTag(hashTag: String) {
        AnalyticsTracker.track(EVENT_SHARE_HASHTAG, AnalyticsTracker.EventBuilder().put("hashtag", hashTag))
    }

    @JvmStatic
    fun trackHashTag(hashTag: String) = logHashTag(hashTag)

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).build(ApiService::class.java) }

    /** The share info used until a tweet's own is fetched: nothing overrides the caller's values. */
    @JvmStatic
    fun createDefaultShareInfo() = TweetShareInfoModel()

    /** Asks the API what a tweet is shared with (title, link, image, video, hash tag). */
    @JvmStatic
    fun getTweetShareInfo(tweetId: String, tweetType: String?): Observable<TweetShareInfoModel> =
        api.getTweetShareContent(tweetId, tweetType)

    /** Tells the API that a recording was shared to a target (ShareType.typeId); the answer says whether its page should refresh. */
    @JvmStatic
    fun getShareRecordingResult(recordingId: String?, typeId: Int): Observable<ShareRecordingResultModel> =
        api.reportShareChannel(recordingId, typeId)

    object ShareItemFactory {
        /** Gets the link made for a share, then shares it to its target. */
        interface ShareResultCallback {
            fun onResult(resultShareLink: String)
        }

        /** Gets the link made for a share once it is ready. */
        interface ShareLinkCallback {
            fun onLinkReady(resultShareLink: String)
        }
    }
}
