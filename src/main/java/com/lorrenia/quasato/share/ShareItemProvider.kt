package com.lorrenia.quasato.share

import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.bean.RequestBean.PictureDetailRequest
import com.lorrenia.quasato.bean.RequestBean.PlaylistShareRequest
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.general.bean.tweet.TweetDetailRequest
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.ui.ShareItemModel
import com.melodi.android.melodi.R
import com.lorrenia.quasato.share.picture.PictureShareInfoModel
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

    /**
     * The outside apps a post can be shared to, in panel order. A private post goes nowhere; a
     * text post only to the apps that take text; TikTok only takes a video, a video recording or
     * several images.
     */
    @JvmStatic
    @JvmOverloads
    fun getShareItems(isVideo: Boolean = false, isText: Boolean = false, isPrivate: Boolean = false,
                      isRecord: Boolean = false, isAudio: Boolean = false, isMultipleImage: Boolean = false): List<ShareItemModel> {
        if (isPrivate) return emptyList()
        val items = mutableListOf(
            ShareItemModel(ShareType.TYPE_WHATSAPP.type, R.drawable.share_rectangle_whatsapp_selector, R.drawable.share_rectangle_whatsapp_selector, ShareType.TYPE_WHATSAPP.typeId),
            ShareItemModel(ShareType.TYPE_FACEBOOK.type, R.drawable.share_rectangle_facebook_selector, R.drawable.share_rectangle_facebook_selector, ShareType.TYPE_FACEBOOK.typeId),
            ShareItemModel(ShareType.TYPE_MESSENGER.type, R.drawable.share_rectangle_messenger_selector, R.drawable.share_rectangle_messenger_selector, ShareType.TYPE_MESSENGER.typeId)
        )
        if (!isText) {
            items.add(ShareItemModel(ShareType.TYPE_INSTAGRAM.type, R.drawable.share_rectangle_instagram_selector, R.drawable.share_rectangle_instagram_selector, ShareType.TYPE_INSTAGRAM.typeId))
        }
        if (isVideo || isMultipleImage || (isRecord && !isAudio)) {
            items.add(ShareItemModel(ShareType.TYPE_TIKTOK.type, R.drawable.share_rectangle_tiktok_selector, R.drawable.share_rectangle_tiktok_selector, ShareType.TYPE_TIKTOK.typeId))
        }
        items.add(ShareItemModel(ShareType.TYPE_TWITTER.type, R.drawable.share_rectangle_twitter_selector, R.drawable.share_rectangle_twitter_selector, ShareType.TYPE_TWITTER.typeId))
        return items
    }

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

    /** The picture share info used until a picture's own is fetched: nothing overrides the caller's values. */
    @JvmStatic
    fun buildDefaultPictureInfo() = PictureShareInfoModel()

    /** Asks the API what a picture is shared with (title, link, image, hash tag). */
    @JvmStatic
    fun requestPictureInfo(imageId: String): Observable<PictureShareInfoModel> = api.getPicShareContent(imageId)

    /** Tells the API that a picture was shared to a target (ShareType.typeId). */
    @JvmStatic
    fun reportShareTask(pictureId: String?, typeId: Int) {
        val request = PictureDetailRequest().apply {
            image_id = pictureId
            is_whatsapp = typeId == ShareType.TYPE_WHATSAPP.typeId
        }
        api.reportShare(AppContext.getLanguage(), AppContext.getDensity(), request).subscribe({}, {})
    }

    /** Tells the API that a post of the given type (sm_type) was shared to a target. */
    @JvmStatic
    fun reportShareTaskWithSmType(tweetId: String?, typeId: Int, smType: String?) {
        val request = TweetDetailRequest().apply {
            this.tweetId = tweetId
            channel = typeId
            tweetType = smType
        }
        api.reportTweetShare(request).subscribe({}, {})
    }

    /** Tells the API that a playlist was shared to a target. */
    @JvmStatic
    fun reportShareTaskById(playlistId: Long, typeId: Int) {
        val request = PlaylistShareRequest().apply {
            playListId = playlistId
            channel = typeId
        }
        api.shareReportPlayListList(request).subscribe({}, {})
    }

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
