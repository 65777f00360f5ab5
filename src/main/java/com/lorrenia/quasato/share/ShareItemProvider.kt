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
import androidx.core.util.Pair
import com.lorrenia.quasato.bean.RequestBean.RecordingInviteBean
import com.lorrenia.quasato.share.model.FriendModel
import com.lorrenia.quasato.share.model.ShareDataModel
import com.lorrenia.quasato.share.model.ShareInfoModel
import com.lorrenia.quasato.share.model.ShareLongLink
import com.lorrenia.quasato.share.model.ShareShortLink
import com.lorrenia.quasato.share.model.ShareParams
import io.reactivex.Observable
import model.ContestResponse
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
            ShareItemFactory.item(ShareType.TYPE_WHATSAPP, R.drawable.share_rectangle_whatsapp_selector),
            ShareItemFactory.item(ShareType.TYPE_FACEBOOK, R.drawable.share_rectangle_facebook_selector),
            ShareItemFactory.item(ShareType.TYPE_MESSENGER, R.drawable.share_rectangle_messenger_selector)
        )
        if (!isText) {
            items.add(ShareItemFactory.item(ShareType.TYPE_INSTAGRAM, R.drawable.share_rectangle_instagram_selector))
        }
        if (isVideo || isMultipleImage || (isRecord && !isAudio)) {
            items.add(ShareItemFactory.item(ShareType.TYPE_TIKTOK, R.drawable.share_rectangle_tiktok_selector))
        }
        items.add(ShareItemFactory.item(ShareType.TYPE_TWITTER, R.drawable.share_rectangle_twitter_selector))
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

    /** The share panel's standard items: every channel the app shares to outside itself. */
    @JvmStatic
    fun fetchShareItems(): List<ShareItemModel> = ShareItemFactory.getSupportedShareItems()

    @JvmStatic
    fun buildShareItems(): List<ShareItemModel> = fetchShareItems()

    /** A recording's items: the given channels outside the app (friends first when asked), and the video apps for a video. */
    @JvmStatic
    fun createShareItems(hasVideo: Boolean, withFriends: Boolean, items: List<ShareItemModel>): List<ShareItemModel> {
        val all = if (withFriends) ShareItemFactory.getFilteredShareItemsForChat(items) else ShareItemFactory.getFilteredShareItems(items)
        return if (hasVideo) all + ShareItemFactory.videoItems() else all
    }

    /** Asks the API for the app's share contents (of a post, when smId is given). */
    @JvmStatic
    @JvmOverloads
    fun fetchShareData(smId: String? = null): Observable<ShareDataModel> = api.getShareData(smId)

    /** Asks the API what a recording is shared with. */
    @JvmStatic
    fun fetchRecordShareInfo(recordId: String): Observable<ShareInfoModel> = api.getShareContentRx(recordId)

    /** The friends a share can go to: the recent ones (kept on this device) and all of them (from the API). */
    @JvmStatic
    fun getFriendModels(): Observable<Pair<List<FriendModel>, List<FriendModel>>> =
        api.getAllFriends().map { Pair<List<FriendModel>, List<FriendModel>>(FriendCache.loadRecentFriends(), it) }

    /** Shares the songs to the given friends. */
    @JvmStatic
    fun shareToFriends(userIds: Array<String>): Observable<ContestResponse> = api.shareVipFriends(userIds)

    /** Asks the API for the short link of a long one. */
    @JvmStatic
    fun shortenLink(link: String): Observable<ShareShortLink> =
        api.getShareShortLinkByLongLink(ShareLongLink().apply { longLink = link })

    /** [ShareItemFactory] under the name the find-friend page calls it by. */
    @JvmStatic
    val factory: ShareItemFactory
        get() = ShareItemFactory

    object ShareItemFactory {
        private val VIDEO_TYPES = listOf(ShareType.TYPE_TIKTOK, ShareType.TYPE_FACEBOOK_REELS, ShareType.TYPE_YOUTUBE)

        internal fun item(type: ShareType, icon: Int) = ShareItemModel(type.type, icon, icon, type.typeId)

        private fun friendItem() = item(ShareType.TYPE_FRIEND, R.drawable.share_rectangle_friend_selector)

        internal fun videoItems() = listOf(
            item(ShareType.TYPE_TIKTOK, R.drawable.share_rectangle_tiktok_selector),
            item(ShareType.TYPE_FACEBOOK_REELS, R.drawable.share_rectangle_facebook_reels_selector),
            item(ShareType.TYPE_YOUTUBE, R.drawable.share_rectangle_youtube_selector)
        )

        /** Drops the channels that the params hide (ShareParams.hidden: tags, comma separated). */
        private fun withoutHidden(items: List<ShareItemModel>, shareParams: ShareParams?): List<ShareItemModel> {
            val hidden = shareParams?.hidden?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: return items
            return items.filter { it.resolveTag() !in hidden && ShareType.values().firstOrNull { t -> t.typeId == it.typeId }?.tag !in hidden }
        }

        /** Every channel outside the app that a link share goes to. */
        @JvmStatic
        fun getSupportedShareItems(): List<ShareItemModel> = listOf(
            item(ShareType.TYPE_FACEBOOK, R.drawable.share_rectangle_facebook_selector),
            item(ShareType.TYPE_WHATSAPP, R.drawable.share_rectangle_whatsapp_selector),
            item(ShareType.TYPE_INSTAGRAM, R.drawable.share_rectangle_instagram_selector),
            item(ShareType.TYPE_TWITTER, R.drawable.share_rectangle_twitter_selector),
            item(ShareType.TYPE_MESSENGER, R.drawable.share_rectangle_messenger_selector),
            item(ShareType.TYPE_ZALO, R.drawable.share_rectangle_zalo_selector),
            item(ShareType.TYPE_MESSAGE, R.drawable.share_rectangle_message_selector),
            item(ShareType.TYPE_EMAIL, R.drawable.share_rectangle_email_selector),
            item(ShareType.TYPE_COPY_LINK, R.drawable.share_rectangle_copy_link_selector),
            item(ShareType.TYPE_MORE, R.drawable.share_rectangle_more_selector)
        )

        /** The items for a share to other apps: no in-app channels. */
        @JvmStatic
        fun getFilteredShareItems(items: List<ShareItemModel>): List<ShareItemModel> =
            items.filter { it.typeId != ShareType.TYPE_FRIEND.typeId && it.typeId != ShareType.TYPE_IN_APP.typeId }

        /** The items for a share that can also go to chat: the friends first, then the other apps. */
        @JvmStatic
        fun getFilteredShareItemsForChat(items: List<ShareItemModel>): List<ShareItemModel> =
            listOf(friendItem()) + getFilteredShareItems(items)

        @JvmStatic
        fun getVocalShareItems(): List<ShareItemModel> = listOf(friendItem()) + getSupportedShareItems()

        /** A post's items: friends and the link channels, and the video apps when it has a video. */
        @JvmStatic
        @JvmOverloads
        fun getTweetShareItems(
            hasVideo: Boolean, hasTweet: Boolean, isCollabPermission: Boolean, hasAudio: Boolean,
            isPublicVoice: Boolean, isEditAble: Boolean = false, hasMediaShareRight: Boolean = false
        ): List<ShareItemModel> {
            val items = arrayListOf(friendItem())
            items.addAll(getSupportedShareItems())
            if (hasVideo) items.addAll(videoItems())
            return items
        }

        /** A picture's items on a compact page: the link channels only. */
        @JvmStatic
        fun getCompactShareItems(isOwner: Boolean, items: List<ShareItemModel>, shareParams: ShareParams?): ArrayList<ShareItemModel> =
            ArrayList(withoutHidden(getFilteredShareItems(items), shareParams))

        /** A picture's items: friends, then the given channels. */
        @JvmStatic
        fun buildShareItems(isOwner: Boolean, items: List<ShareItemModel>, shareParams: ShareParams?): ArrayList<ShareItemModel> =
            ArrayList(withoutHidden(listOf(friendItem()) + getFilteredShareItems(items), shareParams))

        /** The items for an invite: friends, then the given channels, none hidden. */
        fun buildShareItems(items: List<ShareItemModel>): List<ShareItemModel> = buildShareItems(false, items, null)

        @JvmStatic
        fun getLiveShareItems(items: List<ShareItemModel>, shareParams: ShareParams?): List<ShareItemModel> =
            withoutHidden(listOf(friendItem()) + items, shareParams)

        @JvmStatic
        fun getFamilyShareItems(items: List<ShareItemModel>): List<ShareItemModel> = listOf(friendItem()) + items

        @JvmStatic
        fun getRoomShareItems(items: List<ShareItemModel>, shareParams: ShareParams?): List<ShareItemModel> =
            withoutHidden(listOf(friendItem()) + items, shareParams)

        /** Sends a recording's invite to the given friends. */
        @JvmStatic
        fun requestRecordingInvite(recordingId: String, type: Any, userIds: List<String?>): Observable<ContestResponse?> =
            api.shareToFriends(recordingId, type.toString(), userIds).map { it }

        @JvmStatic
        fun requestFriendInvite(bean: RecordingInviteBean): Observable<ContestResponse?> = api.recordingInvite(bean).map { it }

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
