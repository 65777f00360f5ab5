/*
 * ShareManager is a singleton that builds ShareParams for families, invites, web activities, party
 * rooms, live streams, recordings, playlists and rings. Several builders also attach a Bundle
 * holding a ChatShareBean or ChatRecordingBean for sharing inside the app's chat. Per-recording
 * share info is loaded by fetchShareInfo, which reads the cache and then calls requestShareInfo if
 * the cache had nothing; the result lands in currentShareInfo. fillEmptyShareParams later reads
 * that value through resolveShareInfo, which falls back to defaultShareInfo when the record id
 * doesn't match. All state sits in plain vars on the object and is shared by every caller.
 */
package com.lorrenia.quasato.share

import account.UserManager
import android.os.Bundle
import android.text.TextUtils
import androidx.core.util.Pair
import cache.CacheManager
import app.common.NetworkCall
import cache.RxSchedulers
import chat.ChatShareSender
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.models.bean.RecordingActivityBean
import com.lorrenia.quasato.bean.WebActivityBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.addDisposable
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.live.model.LiveModel
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.ringsinterfacelib.RingsAudioModel
import com.lorrenia.quasato.share.model.FriendModel
import com.lorrenia.quasato.share.model.ShareDataModel
import com.lorrenia.quasato.share.model.ShareInfoModel
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.ui.ShareItemModel
import com.lorrenia.quasato.user.model.UserModel
import config.AppConfig
import app.deeplink.DeepLinks
import media.MediaSourceEntity
import network.ResponseCallback
import app.core.Recording
import rx.RxObservable

/**
 * 分享管理类
 * - 维护分享数据
 * - 追踪当前分享的唱歌录音
 * - 分享功能配置参数
 */
object ShareManager {

    /**
     * Set only by a successful loadShareData response; stays null until then, and a failed request
     * leaves the previous value untouched.
     */
    private var cachedShareData: ShareDataModel? = null

    /** 默认的分享信息 */
    private var defaultShareInfo: ShareInfoModel = ShareItemProvider.createDefaultShareInfo()

    /** 当前分享的录音的分享信息 */
    private var currentShareInfo: ShareInfoModel = defaultShareInfo

    /**
     * Wraps a ChatShareBean in a Bundle under KEY_CHAT_SHARE_BEAN. The arguments match
     * createFamilyChatShareBean position for position, except that the string resource in the
     * eleventh position is im_look instead of join and the user is passed in rather than read
     * here.
     */
    private fun buildFamilyBundle(
        familyBean: FamilyInfoBean?,
        currentUser: UserModel?,
        shareDesc: String?
    ): Bundle {
        val bundle = Bundle()
        val chatShareBean = ChatShareBean(
            currentUser?.userID,
            null,
            null,
            false,
            null,
            familyBean?.id,
            null,
            shareDesc,
            familyBean?.coverUrl,
            true,
            ResourceUtils.getString(R.string.im_look),
            familyBean?.shareLink,
            "none"
        )
        bundle.putParcelable(ShareConstants.KEY_CHAT_SHARE_BEAN, chatShareBean)
        return bundle
    }

    /**
     * Returns currentShareInfo only when it was stamped with the same recordId. Otherwise it
     * replaces the field with the default and returns that. Example: currentShareInfo is for "A"
     * and "B" is asked for, so the default is returned. A later query for "A" then also gets the
     * default, because the reset holds until fetchShareInfo or requestShareInfo runs again.
     */
    private fun resolveShareInfo(recordId: String): ShareInfoModel {
        if (currentShareInfo.recordId != recordId) {
            currentShareInfo = defaultShareInfo
        }
        return currentShareInfo
    }

    /**
     * Does nothing when either activityRecord or its shareInfo is null. Otherwise it overwrites
     * title, content, cover and hash tag, putting shareTitle into both title and hashTag.
     */
    private fun applyActivityShareInfo(params: ShareParams, bean: RecordingActivityBean) {
        val shareInfo = bean.activityRecord?.shareInfo ?: return
        params.title = shareInfo.shareTitle
        params.content = shareInfo.shareText
        params.coverUrl = shareInfo.shareImage
        params.hashTag = shareInfo.shareTitle
    }

    /**
     * 重新加载默认分享信息
     */
    @JvmStatic
    fun loadDefaultShareInfo() {
        // defaultShareInfo is captured once when the object is initialised, so this rebuilds it.
        // currentShareInfo is not replaced here and may still point at the previous default.
        defaultShareInfo = ShareItemProvider.createDefaultShareInfo()
    }

    /**
     * 用录音的分享信息填充空的分享参数
     */
    fun fillEmptyShareParams(recordId: String, shareParams: ShareParams) {
        // Only fields that are null or empty are filled, so values the caller set win. Example:
        // title "My song" and link "" keep the title and take shareInfo.shareLink as the link. The
        // resolve step can reset currentShareInfo as a side effect.
        val shareInfo = resolveShareInfo(recordId)
        if (shareParams.title.isNullOrEmpty()) {
            shareParams.title = shareInfo.shareTitle
        }
        if (shareParams.link.isNullOrEmpty()) {
            shareParams.link = shareInfo.shareLink
        }
        if (shareParams.content.isNullOrEmpty()) {
            shareParams.content = shareInfo.shareDescription
        }
        if (shareParams.imageUrl.isNullOrEmpty()) {
            shareParams.imageUrl = shareInfo.shareImageUrl
        }
        if (shareParams.hashTag.isNullOrEmpty()) {
            shareParams.hashTag = shareInfo.hashTag
        }
    }

    /**
     * 构建 Family 分享
     */
    fun createFamilyChatShareBean(user: UserModel?, familyBean: FamilyInfoBean?): ChatShareBean {
        // Uses the user passed in, not the current user. A null family name becomes "" before
        // formatting, while the stage name is passed as is.
        val shareDesc =
            ResourceUtils.getString(R.string.share_family_desc, user?.stageName, familyBean?.name ?: "")
        return ChatShareBean(
            user?.userID,
            null,
            null,
            false,
            null,
            familyBean?.id,
            null,
            shareDesc,
            familyBean?.coverUrl,
            true,
            ResourceUtils.getString(R.string.join),
            familyBean?.shareLink,
            "none"
        )
    }

    /**
     * 构建 Family 分享
     */
    fun createFamilyShareParams(familyBean: FamilyInfoBean?): ShareParams {
        // Unlike createFamilyChatShareBean, the user here always comes from UserManager's current
        // user.
        val user = UserManager.getCurrentUser()
        val imageUrl = familyBean?.coverUrl

        //  Family 分享
        val shareDesc =
            ResourceUtils.getString(R.string.share_family_desc, user?.stageName, familyBean?.name ?: "")
        // Positional arguments follow the order used across this file: title, link, image, a
        // fourth value, content, hash tag, and a last value. Here the title and hash tag are left
        // null.
        val shareParams = ShareParams(
            null,
            familyBean?.shareLink,
            imageUrl,
            null,
            shareDesc,
            null,
            null
        )

        // Chat extras and the in-station deep link are added only when family chat is enabled.
        // Otherwise extra keeps whatever the constructor left in it.
        if (ChatShareSender.isFamilyChatEnabled()) {
            shareParams.extra = buildFamilyBundle(familyBean, user, shareDesc)
            shareParams.inStationShareLink =
                DeepLinks.getFamilyHomeUrl(familyBean?.id)
        }

        return shareParams
    }

    /**
     * 构建邀请分享
     */
    fun createInviteFriendShareParams(): ShareParams {
        // The title is formatted from the app name and the current stage name, and the link is the
        // configured download URL. No image or content is set.
        return ShareParams().apply {
            title = ResourceUtils.getString(
                R.string.share_invite_friend_description_tip,
                ResourceUtils.getString(R.string.app_name),
                UserManager.getStageName()
            )

            link = AppConfig.getConfig().downloadUrl
        }
    }

    /**
     * 创建网页活动分享对象
     */
    fun createWebActivityShareParams(event: WebActivityBean): ShareParams {
        // Copies the event fields straight across, with the event slogan used as the hash tag.
        return ShareParams().apply {
            title = event.sharedTitle
            imageUrl = event.sharedCover
            link = event.sharedUrl
            content = event.sharedDesc
            this.hashTag = event.slogan
        }
    }

    /**
     * The owner fields go only into the chat bean. The web link built below carries the current
     * user's id, not the owner's.
     */
    fun createPartyRoomShareParams(
        roomName: String?,
        roomId: String?,
        roomLongId: String?,
        coverImage: String?,
        shareDesc: String?,
        ownerUid: String?,
        ownerProfile: String?,
        ownerName: String?
    ): ShareParams {
        // The app tag resource is inserted into a fixed list of tags joined by spaces.
        val hashTag = ResourceUtils.getString(R.string.share_app_tag)
        // The link is plain string concatenation with no URL encoding. A null roomId becomes the
        // text "null" in the web link, but becomes "" in the deep link below.
        val shareParams = ShareParams(
            ResourceUtils.getString(R.string.party_room_share_title_new, roomName, roomLongId),
            AppConfig.getShareHost() + "/ktv/share?room_id=" + roomId + "&user_id=" + UserManager.getUserId() + "&app=" + AppConfig.getAppId(),
            coverImage,
            "",
            ResourceUtils.getString(R.string.party_room_share_content),
            // tag
            "#party #" + hashTag + " #SingingParty #rooms #Sing #listen #chats",
            null
        )
        //ChatShareBean
        val bundle = Bundle()
        // Chat bean of type "ktv". Its deep link is built from the room id with the source
        // "native_share", and the owner uid, profile and name come from the caller.
        val chatShareBean =
            ChatShareBean(
                ownerUid,
                ownerProfile,
                ownerName,
                false,
                null,
                roomId,
                roomName,
                shareDesc,
                coverImage,
                true,
                ResourceUtils.getString(R.string.join),
                DeepLinks.getPartyRoomUrlByRoomId(roomId ?: "", "native_share"),
                "ktv"
            )
        bundle.putParcelable(ShareConstants.KEY_CHAT_SHARE_BEAN, chatShareBean)
        shareParams.extra = bundle
        return shareParams
    }

    fun createLiveShareParams(liveModel: LiveModel): ShareParams {
        val hashTag = ResourceUtils.getString(R.string.share_app_tag)
        // The title is formatted from the creator's stage name, which may be null when creator is
        // null.
        val title = ResourceUtils.getString(R.string.live_share_content, liveModel.creator?.stageName)
        var coverUrl = liveModel.live_photo
        // The live photo is the cover unless it is null or empty, in which case the creator's
        // avatar is used. The chosen cover feeds both ShareParams and the chat bean.
        if (TextUtils.isEmpty(coverUrl))
            coverUrl = liveModel.creator?.avatar
        // The web link carries the creator uid, live id, app id, os and version name and code, all
        // concatenated without encoding.
        val shareParams = ShareParams(
            title,
            AppConfig.getShareHost() + "/live/share?uid=" + liveModel.creator?.userID + "&liveid=" + liveModel.live_id + "&app=" + AppConfig.getAppId() + "&os=android&versionname=" + AppConfig.getVersionName() + "&versioncode=" + AppConfig.getVersionCode(),
            coverUrl,
            "",
            "",
            "#" + hashTag + " #LiveMusic #rooms #Sing #listen #chats",
            null
        )
        //ChatShareBean
        val bundle = Bundle()
        // The chat bean uses liveModel.index as its id string, while the deep link is built from
        // live_id. Its type is "live".
        val chatShareBean =
            ChatShareBean(
                liveModel.creator?.userID,
                liveModel.creator?.avatar,
                liveModel.creator?.stageName,
                false,
                null,
                liveModel.index.toString(),
                title,
                liveModel.name,
                coverUrl,
                true,
                ResourceUtils.getString(R.string.join),
                DeepLinks.getPlayLiveUrl(
                    liveModel.creator?.userID,
                    "native_share",
                    liveModel.live_id.toString()
                ),
                "live"
            )
        bundle.putParcelable(ShareConstants.KEY_CHAT_SHARE_BEAN, chatShareBean)
        shareParams.extra = bundle
        return shareParams
    }

    /**
     * Video entities share shareMP4 and audio entities share media_url. The extras record the ids,
     * song name, uploader info and duration, with keyIsLocal false.
     */
    fun createRecordingEntityShareParams(entity: MediaSourceEntity): ShareParams {
        val shareParams = ShareParams()

        if (entity.isVideo()) {
            shareParams.videoUrl = entity.getRecordings()?.recording?.shareMP4
        } else {
            shareParams.audioUrl = entity.getRecordings()?.recording?.media_url
        }
        shareParams.avatarUrl = entity.getRecordings()?.user?.avatar

        // 设置额外的分享参数
        val bundle = Bundle()
        bundle.putString(ShareConstants.keyRecordId, entity.getRecordingId())
        bundle.putString(ShareConstants.keySongId, entity.getSongId())
        bundle.putString(ShareConstants.keySongName, entity.getSongName())
        bundle.putBoolean(ShareConstants.keyIsLocal, false)

        // 设置用户信息
        bundle.putString(ShareConstants.keyStageName, entity.getRecordings()?.user?.stageName)
        bundle.putString(ShareConstants.keyAvatar, entity.getRecordings()?.user?.avatar)
        // If user is null, sid?.toString() yields null, but calling toString on that nullable
        // result gives the text "null", which is what gets stored.
        bundle.putString(ShareConstants.keySid, entity.getRecordings()?.user?.sid.toString())
        bundle.putInt(
            ShareConstants.keyDuration,
            entity.getRecordings()?.recording?.duration?.toInt() ?: 0
        )

        // 创建 ChatRecordingBean
        val chatRecordingBean = ChatRecordingBean()
        chatRecordingBean.userId = entity.getUserId()
        chatRecordingBean.avatar = entity.getAvatar()
        chatRecordingBean.stageName = entity.getStageName()
        chatRecordingBean.isVerified =
            entity.getRecordings()?.user?.isBlueVerify ?: false
        chatRecordingBean.verifiedInfoModel = entity.getRecordings()?.user?.verifiedInfo
        chatRecordingBean.coverUrl = entity.coverUrl
        chatRecordingBean.songName = entity.getSongName()
        chatRecordingBean.shareDesc = entity.getShareDesc()
        chatRecordingBean.recordingId = entity.getRecordingId()
        // Type 2 marks a collab recording and 1 marks everything else.
        chatRecordingBean.recordingType =
            if (entity.isCollab()) 2 else 1

        // 将 ChatRecordingBean 放入 bundle
        bundle.putParcelable(ShareConstants.KEY_CHAT_RECORDING_BEAN, chatRecordingBean)

        shareParams.extra = bundle

        // Image and link are replaced together whenever either one is empty, so a set link is
        // overwritten if the image is missing.
        if (shareParams.imageUrl.isNullOrEmpty() || shareParams.link.isNullOrEmpty()) {
            shareParams.imageUrl = entity.getImageUrl()
            shareParams.link = entity.getLink()
        }
        // The cover is always taken from the entity, whatever the fallback step did.
        shareParams.coverUrl = entity.coverUrl
        return shareParams
    }


    /**
     * 创建 PlayList 分享参数
     */
    fun createPlayListShareParams(playListDetailModel: PlayListDetailModel): ShareParams {
        // The title names the current user, not the playlist's owner. Image and content are empty,
        // and no chat extras are attached.
        val hashTag = ResourceUtils.getString(R.string.share_app_tag)
        val title =
            ResourceUtils.getString(R.string.playlist_share_content, UserManager.getStageName())
        return ShareParams(
            title,
            // 点击后的跳转链接
            AppConfig.getShareHost() + "/playlist/share?playlist_id=" + playListDetailModel.playListId + "&app=" + AppConfig.getAppId() + "&os=android&versionname=" + AppConfig.getVersionName() + "&versioncode=" + AppConfig.getVersionCode(),
            "",
            "",
            "",// 内容
            "#" + hashTag,
            null
        )
    }

    /**
     * 构建本地录音分享
     */
    fun createRecordingsShareParams(recordings: Recording): ShareParams {
        // Same as the activity variant with no activity info applied.
        return createRecordingsShareParamsWithActivity(recordings, null)
    }

    /**
     * Builds params for a recording held as a Recording; the extras mark it with keyIsLocal true.
     * The stage name, avatar and sid in the extras come from the current user, not from the
     * recording. The video URL is derived from the song name and recording id by ShareVideoUtils,
     * and no ChatRecordingBean is attached.
     */
    fun createRecordingsShareParamsWithActivity(
        recordings: Recording,
        shareBean: RecordingActivityBean?
    ): ShareParams {
        val shareParams = ShareParams()

        if (recordings.isVideo()) {
            shareParams.videoUrl =
                ShareVideoUtils.getVideoUrl(recordings.getSongName(), recordings.getRecordingId())
        } else {
            shareParams.audioUrl = recordings.getAudioUrl()
        }
        shareParams.avatarUrl = UserManager.getCurrentUser()?.avatar

        // 设置额外的分享参数
        val bundle = Bundle()
        bundle.putString(ShareConstants.keyRecordId, recordings.getRecordingId())
        bundle.putString(ShareConstants.keySongId, recordings.getSongId())
        bundle.putString(ShareConstants.keySongName, recordings.getSongName())
        bundle.putBoolean(ShareConstants.keyIsLocal, true)

        // 设置用户信息
        bundle.putString(ShareConstants.keyStageName, UserManager.getStageName())
        bundle.putString(ShareConstants.keyAvatar, UserManager.getCurrentUser()?.avatar)
        bundle.putString(ShareConstants.keySid, UserManager.getCurrentUser()?.sid.toString())
        // getDuration() is converted with toInt(), which truncates any fractional part; there is
        // no 0 fallback here, unlike the remote builders.
        bundle.putInt(ShareConstants.keyDuration, recordings.getDuration().toInt())

        shareParams.extra = bundle

        if (shareParams.imageUrl.isNullOrEmpty() || shareParams.link.isNullOrEmpty()) {
            shareParams.imageUrl = recordings.getImageUrl()
            shareParams.link = recordings.getLink()
        }
        shareParams.coverUrl = recordings.getCoverUrl()

        // Applied last so that the activity's title, text and image override the recording's
        // values.
        shareBean?.let { applyActivityShareInfo(shareParams, it) }

        return shareParams
    }


    /**
     * 构建 Recording 分享实体
     */
    fun createRecordingShareParams(entity: Recordings, shareBean: RecordingActivityBean? = null): ShareParams {
        // Builds params from a Recordings model. This mirrors createRecordingEntityShareParams but
        // reads the nested user, song and recording fields directly, and it also sets inviteId.
        val shareParams = ShareParams()

        if (entity.isVideo()) {
            shareParams.videoUrl = entity.recording?.shareMP4
        } else {
            shareParams.audioUrl = entity.recording?.media_url
        }
        shareParams.avatarUrl = entity.user?.avatar

        // 设置额外的分享参数
        val bundle = Bundle()
        bundle.putString(ShareConstants.keyRecordId, entity.recording?.id)
        bundle.putString(ShareConstants.keySongId, entity.song?.id)
        bundle.putString(ShareConstants.keySongName, entity.songName)
        bundle.putBoolean(ShareConstants.keyIsLocal, false)

        // 设置用户信息
        bundle.putString(ShareConstants.keyStageName, entity.user?.stageName)
        bundle.putString(ShareConstants.keyAvatar, entity.user?.avatar)
        bundle.putString(ShareConstants.keySid, entity.user?.sid.toString())
        bundle.putInt(
            ShareConstants.keyDuration,
            entity.recording?.duration?.toInt() ?: 0
        )

        // 创建 ChatRecordingBean
        val chatRecordingBean = ChatRecordingBean()
        chatRecordingBean.userId = entity.user?.userID
        chatRecordingBean.avatar = entity.user?.avatar
        chatRecordingBean.stageName = entity.user?.stageName
        chatRecordingBean.isVerified = entity.user?.isBlueVerify ?: false
        chatRecordingBean.verifiedInfoModel = entity.user?.verifiedInfo
        chatRecordingBean.coverUrl = entity.recording?.cover_image
        chatRecordingBean.songName = entity.songName
        chatRecordingBean.shareDesc = entity.recording?.recordingDesc
        chatRecordingBean.recordingId = entity.recording?.id
        // The invite user's id, or "" when there is no invite user. This is the only builder that
        // sets inviteId.
        chatRecordingBean.inviteId = entity.user_invite?.userID ?: ""
        // A null recording or a false isCollabInvite gives type 1.
        chatRecordingBean.recordingType =
            if (entity.recording?.isCollabInvite() == true) 2 else 1

        // 将 ChatRecordingBean 放入 bundle
        bundle.putParcelable(ShareConstants.KEY_CHAT_RECORDING_BEAN, chatRecordingBean)

        shareParams.extra = bundle

        // Falls back to the song cover for the image and the recording's web_url for the link,
        // replacing both together.
        if (shareParams.imageUrl.isNullOrEmpty() || shareParams.link.isNullOrEmpty()) {
            shareParams.imageUrl = entity.song?.cover_image
            shareParams.link = entity.recording?.web_url
        }

        shareParams.coverUrl = entity.recording?.cover_image

        // Runs last, so activity share info overrides the fields set above.
        shareBean?.let { applyActivityShareInfo(shareParams, it) }

        return shareParams
    }

    /**
     * 构建 Rings 分享
     */
    fun createRingsShareParams(ringsAudioModel: RingsAudioModel): ShareParams {

        //话题标签
        val hashTag = ResourceUtils.getString(R.string.share_app_tag)
        // 标题
        val title = ResourceUtils.getString(R.string.rings_share_title)
        // 内容
        val content = ResourceUtils.getString(R.string.rings_share_content)
        //ShareParams
        val shareParams = ShareParams(
            title,
            ringsAudioModel.shareUrl, // 点击后的跳转链接
            "",
            "",
            content,// 内容
            "#" + hashTag,
            null
        )
        // Only title, link, content and tag are filled. There is no image and no chat Bundle,
        // unlike the party room and live builders.
        return shareParams
    }

    /**
     * 加载分享数据
     */
    fun loadShareData() {
        // Nothing tracks a load in progress, so each call starts a new request. Only onSuccess
        // changes state, and network or API errors leave cachedShareData as it was.
        ShareItemProvider.fetchShareData()
            .subscribe(object : ResponseCallback<ShareDataModel>() {
                override fun onFinish() {}
                override fun onSuccess(model: ShareDataModel) {
                    cachedShareData = model
                }

                override fun onNetError(tr: Throwable) {}
                override fun onApiError(code: Int, message: String?) {}
            })
    }

    /**
     * 获取缓存的分享数据
     */
    fun getShareData(): ShareDataModel? {
        // Returns the field as it stands right after starting the load, without waiting for it.
        // Whether the first call sees data depends on how fetchShareData schedules its response.
        if (cachedShareData == null) {
            loadShareData()
        }
        return cachedShareData
    }

    /**
     * 获取分享选项配置
     */
    fun getShareItems(): List<ShareItemModel> = ShareItemProvider.fetchShareItems()

    /**
     * 获取分享信息
     */
    fun fetchShareInfo(recordId: String) {
        // 先从缓存读取，缓存中没有时再请求服务端
        var hasUpdate = false
        // Reads the cache entry keyed by the prefix plus recordId. hasUpdate is a local flag
        // captured by the callback. A hit sets currentShareInfo in onNext, and onComplete then
        // skips the network. A miss that completes empty triggers requestShareInfo. A cache error
        // reaches onError, which ignores it, so no server request follows.
        RxSchedulers.fromCache(
            ShareConstants.cacheKeyShareInfoPrefix + recordId,
            ShareInfoModel::class.java
        )
            .subscribe(object : NetworkCall<ShareInfoModel>() {
                override fun onComplete() {
                    if (!hasUpdate) {
                        requestShareInfo(recordId)
                    }
                }

                override fun onNext(model: ShareInfoModel) {
                    // The record id is stamped on the model so that resolveShareInfo will accept
                    // it for this recording.
                    model.recordId = recordId
                    currentShareInfo = model
                    hasUpdate = true
                }

                override fun onError(e: Throwable?) {}
            })
    }

    /**
     * 获取好友分享列表
     */
    fun loadFriendModels(): RxObservable<Pair<List<FriendModel>, List<FriendModel>>> {
        // Passes the provider's observable through unchanged. Subscribing and scheduling are left
        // to the caller.
        return ShareItemProvider.getFriendModels()
    }

    /**
     * 从服务端获取分享信息
     */
    fun requestShareInfo(recordId: String) {
        // On success the model is stamped with recordId, becomes currentShareInfo and is saved
        // under the same cache key fetchShareInfo reads. The save's disposable is registered
        // through addDisposable.
        ShareItemProvider.fetchRecordShareInfo(recordId)
            .subscribe(object : ResponseCallback<ShareInfoModel>() {
                override fun onSuccess(model: ShareInfoModel) {
                    //记录对应的录音 id
                    model.recordId = recordId
                    currentShareInfo = model
                    //缓存当前的录音分享信息
                    addDisposable(
                        CacheManager.getInstance().saveObject(
                            ShareConstants.cacheKeyShareInfoPrefix + recordId,
                            model
                        )
                    )
                }

                override fun onNetError(tr: Throwable) {
                    // A network failure is handled the same as an API error with code -1.
                    onApiError(-1, "network error")
                }

                override fun onApiError(code: Int, message: String) {
                    // Any failure resets currentShareInfo to the default, even if it currently
                    // holds info for a different recording.
                    currentShareInfo = defaultShareInfo
                }

                override fun onFinish() {}
            })
    }
}
