/*
 * Routes share actions through one stateless object: entry points either start a share directly on
 * a chosen channel, or build a ShareParams plus a list of ShareItemModel entries and open a dialog
 * or sheet for the user to pick from. Direct shares call ShareItemFactory.startShare first and
 * then record the attempt with ShareTaskManager.putTask. Dialog paths derive flags such as
 * hasVideo or hasAudio from the bean's type strings, ask ShareItemFactory for matching items, then
 * configure a PlayDetailShareDialogFragment, DetailMeanuActionFragment, SMShareDialogFragment or
 * ShareDialogController. Chat paths store the picked friends in FriendCache before sending one
 * message per friend or group through ChatShareSender.
 */
package com.lorrenia.quasato.share

import android.app.Activity
import com.lorrenia.quasato.user.tourist.LoginGuard
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.RequestBean.RecordingInviteBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.general.bean.PictureModel
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.live.model.LiveModel
import com.lorrenia.quasato.share.ShareItemProvider.ShareItemFactory
import com.lorrenia.quasato.share.model.FriendModel
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareSubscriberTaskModel
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.ui.DetailMeanuActionFragment
import com.lorrenia.quasato.share.ui.PlayDetailShareDialogFragment
import com.lorrenia.quasato.share.ui.SMShareDialogFragment
import com.lorrenia.quasato.share.ui.ShareDialogController
import com.lorrenia.quasato.share.ui.ShareDialogController.ShareDialogListener
import com.lorrenia.quasato.share.ui.ShareItemModel
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.UserModel
import ly.ContestResponse
import sharing.ShareCallback
import app.session.UserManager
import chat.ChatShareSender
import app.deeplink.DeepLinks
import vl0.Observable2
import zx.AccountManager2

object ShareDialogHelper {
    /**
     * Saves friends as recent, then builds the invite request from the recording id, a status
     * picked from type, and the friend ids. Nothing here subscribes to the returned observable, so
     * the caller decides when and whether it runs.
     */
    fun createRecordingInvite(
        recordingId: String,
        type: Int,
        friends: List<FriendModel>
    ): Observable2<ContestResponse?>? {
        FriendCache.saveRecentFriends(friends)
        // Only CODE_TWO maps to CACHE_KEY_SONGS_RECOMMEND. CODE_ONE and every other type fall back
        // to STATUS_ONE, so an unknown type yields the same value as CODE_ONE.
        val ids =
            if (type == ShareConstants.CODE_ONE) ShareConstants.STATUS_ONE else if (type == ShareConstants.CODE_TWO) ShareConstants.CACHE_KEY_SONGS_RECOMMEND else ShareConstants.STATUS_ONE
        return ShareItemFactory.requestRecordingInvite(
            recordingId,
            ids,
            friends.map { it.id }
        )
    }

    @JvmStatic
    fun createFriendInvite(
        recordingInviteBean: RecordingInviteBean,
        friends: List<FriendModel>
    ): Observable2<ContestResponse?>? {
        FriendCache.saveRecentFriends(friends)
        return ShareItemFactory.requestFriendInvite(recordingInviteBean)
    }

    /**
     * Fills shareParams with the tweet's share info before starting the share, then queues a task
     * with code 3 that carries tweetId, shareType and extraInfo. A null activity returns before
     * any of these steps.
     */
    fun shareTweet(
        activity: Activity?,
        tweetId: String,
        shareType: Int,
        extraInfo: String?,
        shareParams: ShareParams
    ) {
        if (activity == null) {
            return
        }
        TweetShareHelper.applyShareInfo(tweetId, shareParams)
        ShareItemFactory.startShare(false, activity, shareType, shareParams)
        ShareTaskManager.putTask(
            activity,
            ShareSubscriberTaskModel(3, tweetId, shareType, extraInfo)
        )
    }

    /**
     * 分享图片
     */
    fun sharePicture(
        activity: Activity?,
        pictureId: String,
        shareType: Int,
        shareParams: ShareParams
    ) {
        if (activity == null) {
            return
        }
        PictureShareHelper.applyShareInfo(pictureId, shareParams)
        // Goes through sendToSingle, which queues its own code 0 task, so a picture share queues
        // that task and then the code 2 task below.
        sendToSingle(false, activity, shareType, shareParams, null)
        ShareTaskManager.putTask(
            activity,
            ShareSubscriberTaskModel(2, pictureId, shareType)
        )
    }

    fun shareRecording(
        activity: Activity?,
        recordingId: String,
        shareType: Int,
        shareParams: ShareParams
    ) {
        shareRecordingWithCallback(activity, recordingId, shareType, shareParams, null)
    }

    fun shareRecordingWithCallback(
        activity: Activity?,
        recordingId: String,
        shareType: Int,
        shareParams: ShareParams,
        shareCallback: ShareCallback?
    ) {
        if (activity == null) {
            return
        }
        // shareParams is filled for recordingId before startShare reads it; the optional callback
        // is handed straight to startShare.
        ShareManager.fillEmptyShareParams(recordingId, shareParams)
        ShareItemFactory.startShare(false, activity, shareType, shareParams, shareCallback)
        ShareTaskManager.putTask(
            activity,
            ShareSubscriberTaskModel(1, recordingId, shareType)
        )
    }

    fun shareGeneric(
        needSelect: Boolean,
        activity: Activity?,
        shareType: Int,
        shareParams: ShareParams,
        shareCallback: ShareCallback?
    ) {
        if (activity == null) {
            return
        }
        // Queues a code 5 task. Only typeId is passed by name, so no item id is given and the
        // other ShareSubscriberTaskModel parameters keep their defaults.
        ShareItemFactory.startShare(needSelect, activity, shareType, shareParams, shareCallback)
        ShareTaskManager.putTask(
            activity, ShareSubscriberTaskModel(5, typeId = shareType)
        )
    }

    fun shareToOtherApps(
        displayId: String?, textTitle: String?, textContent: String?, url: String?,
        shareSource: String?
    ) {
        var shareItems: List<ShareItemModel> = ShareItemFactory.getFilteredShareItems(ShareManager.getShareItems())
        // A null or empty url drops the Facebook, Messenger and copy-link items. YouTube is
        // dropped below in every case, so url = null removes all four, while a non-empty url
        // removes only YouTube.
        if (url.isNullOrEmpty()) {
            shareItems = shareItems.filter {
                it.typeId != ShareType.TYPE_FACEBOOK.typeId &&
                        it.typeId != ShareType.TYPE_MESSENGER.typeId &&
                        it.typeId != ShareType.TYPE_COPY_LINK.typeId
            }
        }
        shareItems = shareItems.filter {
            it.typeId != ShareType.TYPE_YOUTUBE.typeId
        }
        // displayId travels as desc. The sheet is opened through openOtherAppsShareSheet, whose
        // controller gets true as its first argument, unlike openShareSheet.
        val shareParams =
            ShareParams(textTitle, url, content = textContent).apply { desc = displayId }
        shareParams.shareSource = shareSource
        openOtherAppsShareSheet(shareParams, shareItems, null)
    }

    fun showVocalShareDialog(
        fragmentManager: FragmentManager?, tweetBean: TweetBean,
        currentPageName: String, showReport: Boolean
    ) {
        // With no fragment manager nothing is shown. Otherwise the vocal items appear in grid mode
        // under tag "vocal", the same tag showTweetActionMenu uses for a different fragment class.
        if (fragmentManager == null) {
            return
        }
        val shareParams = TweetShareHelper.buildShareParams(tweetBean)
        val list =
            ArrayList<ShareItemModel>(ShareItemFactory.getVocalShareItems())
        val fragment = PlayDetailShareDialogFragment.newInstance(
            false, showReport, currentPageName, list,
            shareParams
        )
        fragment.setDeleteOnlyData(
            4, tweetBean
        )
        fragment.setIsGrids(true)
        fragment.showFragment(fragmentManager, "vocal")
    }

    /**
     * Asks a guest to log in (for [scene], from [detailPageName]) before a share or a comment;
     * [callback] hears [inputComment] and whether the user is logged in.
     */
    fun loginForComment(
        activity: Activity,
        inputComment: Boolean,
        scene: String,
        eventName: String?,
        detailPageName: String?,
        callback: (Boolean, Boolean) -> Unit
    ) {
        // The error consumer is empty, so if checkLogin signals an error the callback is not
        // called at all. On success the callback gets inputComment unchanged plus the emitted
        // login flag.
        LoginGuard(activity).checkLogin(true, scene, detailPageName, mapOf("event_name" to eventName))
            .subscribe({ callback(inputComment, it) }, {})
    }

    /** [showTweetDetailShareDialog] in the form the profile's community posts list calls. */
    fun showShareDialog(fragmentManager: FragmentManager?, tweetBean: TweetBean, currentPageName: String, showReport: Boolean,
                        logBean: TweetTrendLogBean? = null) =
        showTweetDetailShareDialog(fragmentManager, tweetBean, currentPageName, showReport, logBean)

    fun showTweetDetailShareDialog(
        fragmentManager: FragmentManager?,
        tweetBean: TweetBean,
        currentPageName: String,
        showReport: Boolean,
        logBean: TweetTrendLogBean? = null,
        isFromPostData: Boolean = false
    ) {
        // Editable only for an image tweet with two or more images: 2 images gives true, while 1
        // image or a null list (size taken as 0) gives false. This is computed before the null
        // check, which does not depend on it.
        val isEditAble =
            tweetBean.tweetType == "image" && (tweetBean.images?.size ?: 0) > 1
        val isComeFromMoment = currentPageName == "tab_moments"
        if (fragmentManager == null) {
            return
        }
        val shareParams = TweetShareHelper.buildShareParams(tweetBean)
        // A tweet counts as video if it or its repost is a video tweet, or if the repost's
        // recording reports isVideo. Only then is share info requested, with an empty id when
        // tweetId is null.
        val hasVideo = ("video" == tweetBean.tweetType
                || "video" == tweetBean.repost?.tweetType
                ||  tweetBean.repost?.recoding?.isVideo == true)
        if (hasVideo){
            TweetShareHelper.requestTweetShareInfo(
                tweetBean.tweetId ?: "",
                tweetBean.tweetType,
                tweetBean.user?.stageName
            )
        }
        val hasAudio = "record" == tweetBean.repost?.tweetType ||
                "record" == tweetBean.tweetType
        val hasTweet =
            "text" == tweetBean.tweetType || "text" == tweetBean.repost?.tweetType
        // isCollabPermission is just the inverse of isPublic. It fills the third flag of
        // getTweetShareItems.
        val isCollabPermission = !tweetBean.isPublic
        // Elvis binds tighter than ||, so this reads (recoding?.isAudio ?: false) ||
        // (repost?.recoding?.isAudio ?: false). A missing recording counts as false.
        val isPublicVoice =
            tweetBean.recoding?.isAudio ?: false || tweetBean.repost?.recoding?.isAudio ?: false
        val hasMediaShareRight = tweetBean.hasMediaShareRight ?: false

        val list = ShareItemFactory.getTweetShareItems(
            hasVideo,
            hasTweet,
            isCollabPermission,
            hasAudio,
            isPublicVoice,
            isEditAble,
            hasMediaShareRight
        )
        val itemModels =
            ArrayList(list)

        // With isFromPostData the fragment receives null instead of itemModels.
        val fragment = PlayDetailShareDialogFragment.newInstance(
            false,
            showReport,
            currentPageName,
            if (isFromPostData) null else itemModels,
            shareParams,
            logBean
        )
        // The owner flag compares the author's userID with UserManager.getUserId(). The call
        // passes code 3 along with the tweet, its user and the moments flag.
        fragment.setTweetData(
            3,
            tweetBean.user?.userID == UserManager.getUserId(),
            tweetBean,
            tweetBean.user,
            isComeFromMoment,
            isFromPostData
        )
        fragment.showFragment(fragmentManager, "detail")
    }

    fun showPlayDetailShareDialog(
        fragmentManager: FragmentManager?, publicLocationBean: UserModel?, isOwner: Boolean,
        showOpusReport: Boolean = false, currentPageName: String, isTeenagerMode: Boolean = true, pitch: Int,
        shareParams: ShareParams, recording: RecordingBean?, trendLogBean: TweetTrendLogBean?,
        interceptor: PlayDetailShareDialogFragment.ShareInterceptor? = null, kalaoke: Boolean = false
    ) {
        if (fragmentManager == null) {
            return
        }

        val type = currentPageName == "tab_moments"
        // Without extra, or without a record id under keyRecordId, the dialog is not shown and no
        // share info is fetched. fetchShareInfo runs only once the id is known.
        val extra = shareParams.extra ?: return
        val recordingId = extra.getString(ShareConstants.keyRecordId) ?: return
        ShareManager.fetchShareInfo(recordingId)
        // The media_type strings pick the flags. A null recording or an unlisted type leaves both
        // false; for example "video_freestyle" sets hasVideo and "audio_freestyle" sets hasAudio.
        val hasVideo = recording?.media_type == "video_native" ||
                recording?.media_type == "hook" ||
                recording?.media_type == "video_collab_invite" ||
                recording?.media_type == "video_collab_join" ||
                recording?.media_type == "video_freestyle"

        val hasAudio = recording?.media_type == "audio" ||
                recording?.media_type == "audio_collab_invite" ||
                recording?.media_type == "audio_collab_join" ||
                recording?.media_type == "audio_freestyle"
        // Here the second argument is false and the fourth true. showOpusReport sits where the
        // tweet dialog passes isCollabPermission, and the parameters after the fifth keep their
        // defaults.
        val list = ShareItemFactory.getTweetShareItems(
            hasVideo, false, showOpusReport,
            true, hasAudio
        )
        val shareItems = ArrayList(list)

        // isTeenagerMode fills the second newInstance argument, the slot the tweet dialogs fill
        // with showReport.
        val fragment = PlayDetailShareDialogFragment.newInstance(
            false,
            isTeenagerMode,
            currentPageName,
            shareItems,
            shareParams,
            trendLogBean
        )
        // A listener is always set. The empty object expression compiles only because every
        // ShareInterceptor member has a default body.
        if (interceptor != null) {
            fragment.setListener(interceptor)
        } else {
            fragment.setListener(object : PlayDetailShareDialogFragment.ShareInterceptor {})
        }
        // type is true only when currentPageName is "tab_moments".
        fragment.setRecordingData(
            pitch,
            isOwner,
            recording,
            publicLocationBean, type, kalaoke
        )
        fragment.showFragment(
            fragmentManager,
            PlayDetailShareDialogFragment::class.java.name
        )
    }

    fun showRecordingShareDialog(
        fragmentManager: FragmentManager?,
        tweetBean: TweetBean,
        currentPageName: String,
        logBean: TweetTrendLogBean?
    ) {
        if (fragmentManager == null) {
            return
        }
        // The tweet must carry recoding, its recording, share params with extra, and a record id.
        // Any missing piece returns without showing anything or fetching share info.
        val recoding = tweetBean.recoding ?: return
        val recording = recoding.recording ?: return
        val shareParams: ShareParams =
            ShareManager.createRecordingShareParams(recoding)
        val isComeFromMoment = currentPageName == "tab_moments"
        val extra = shareParams.extra ?: return
        val recordingId = extra.getString(ShareConstants.keyRecordId) ?: return
        ShareManager.fetchShareInfo(recordingId)
        val hasVideo = recording.media_type == "video_native" ||
                recording.media_type == "hook" ||
                recording.media_type == "video_collab_invite" ||
                recording.media_type == "video_collab_join" ||
                recording.media_type == "video_freestyle"
        val hasAudio = recording.media_type == "audio" ||
                recording.media_type == "audio_collab_invite" ||
                recording.media_type == "audio_collab_join" ||
                recording.media_type == "audio_freestyle"
        // A non-public tweet is passed as the third getTweetShareItems flag, the same position as
        // isCollabPermission in the tweet dialog.
        val isOpenChorus = !tweetBean.isPublic
        val list: List<ShareItemModel> = ShareItemFactory.getTweetShareItems(
            hasVideo, false, isOpenChorus,
            true, hasAudio
        )
        val shareItems = ArrayList(list)

        // The second argument is fixed to true.
        val fragment = PlayDetailShareDialogFragment.newInstance(
            false, true, currentPageName, shareItems, shareParams, logBean
        )
        fragment.setListener(object : PlayDetailShareDialogFragment.ShareInterceptor {})
        // Passes code 0 and fixes the last flag to true, while the owner check works as in the
        // tweet dialog.
        fragment.setTweetRecordingData(
            0,
            tweetBean.user?.userID == UserManager.getUserId(),
            tweetBean,
            tweetBean.user,
            isComeFromMoment, true
        )
        fragment.showFragment(
            fragmentManager,
            PlayDetailShareDialogFragment::class.java.name
        )
    }

    fun showTweetActionMenu(
        fragmentManager: FragmentManager?,
        tweetBean: TweetBean,
        fromWhere: String,
        showReport: Boolean
    ) {
        if (fragmentManager == null) {
            return
        }
        // Shows the action menu rather than the share grid. It is set up with code 4 and the owner
        // check, under the same "vocal" tag as showVocalShareDialog.
        val shareParams = TweetShareHelper.buildShareParams(tweetBean)
        val fragment =
            DetailMeanuActionFragment.newInstance(
                false,
                fromWhere,
                shareParams
            )
        fragment.setupForOwnTweetDelete(
            4,
            tweetBean.user?.userID == UserManager.getUserId(),
            tweetBean,
            tweetBean.user
        )
        fragment.showFragment(fragmentManager, "vocal")
    }

    fun showPictureShareDialog(
        fragmentManager: FragmentManager?, isOwner: Boolean, isAIBodyPage: Boolean = false,
        currentPageName: String, isTeenagerMode: Boolean = true, shareParams: ShareParams,
        shareItem: PictureModel?, interceptor: PlayDetailShareDialogFragment.ShareInterceptor? = null
    ) {
        if (fragmentManager == null) {
            return
        }
        // isAIBodyPage switches to getCompactShareItems. Both branches start from the same
        // ShareManager.getShareItems() list, owner flag and params.
        val shareItems =
            if (isAIBodyPage) ShareItemFactory.getCompactShareItems(
                isOwner, ShareManager.getShareItems(), shareParams
            ) else ShareItemFactory.buildShareItems(
                isOwner, ShareManager.getShareItems(), shareParams
            )

        val fragment = PlayDetailShareDialogFragment.newInstance(
            false, isTeenagerMode, currentPageName, shareItems, shareParams
        )
        if (interceptor != null) {
            fragment.setListener(interceptor)
        } else {
            fragment.setListener(object : PlayDetailShareDialogFragment.ShareInterceptor {})
        }
        fragment.setPictureData(
            1, isOwner, shareItem
        )
        fragment.showFragment(
            fragmentManager,
            PlayDetailShareDialogFragment::class.java.name
        )
    }

    /**
     * Unlike the other dialogs, this one takes a non-null FragmentManager and calls show directly
     * rather than showFragment. newTweetInstance takes isShowSMResult before isShowShareRewards,
     * the reverse of this method's parameter order.
     */
    fun showSmShareDialog(
        fragmentManager: FragmentManager,
        mainSong: String,
        smShareBean: TweetBean?,
        isShowShareRewards: Boolean,
        isShowDynamic: Boolean = true,
        isShowSMResult: Boolean = true,
        trendLogBean: TweetTrendLogBean? = null,
        callback: ShareCallback? = null,
        isEditSuccess: Boolean = true,
    ) {
        val fragment =
            SMShareDialogFragment.newTweetInstance(
                mainSong,
                smShareBean,
                isShowSMResult,
                isShowShareRewards,
                isShowDynamic,
                trendLogBean,
                callback,
                isEditSuccess
            )
        fragment.show(fragmentManager, "smShare")
    }

    fun showLiveShareSheet(liveModel: LiveModel?) {
        // A null live model shows nothing. Otherwise the live items, filtered from the supported
        // set, open through showShareSheet, which dismisses on an outside touch.
        if (liveModel == null) {
            return
        }
        val shareParams = ShareManager.createLiveShareParams(liveModel)
        val shareItems =
            ShareItemFactory.getLiveShareItems(ShareItemFactory.getSupportedShareItems(), shareParams)
        showShareSheet(shareParams, shareItems, null)
    }

    /** [showShareSheet] with no listener, as the find-friend page's invite calls it. */
    fun showShareDialog(shareParams: ShareParams, shareItems: List<ShareItemModel>) = showShareSheet(shareParams, shareItems)

    fun showShareSheet(shareParams: ShareParams, shareItems: List<ShareItemModel>, listener: ShareDialogListener? = null) {
        // Fixes canceledOnTouchOutside to true and passes no key-value map.
        openShareSheet(shareParams, shareItems, listener, true, null)
    }

    fun openShareSheet(
        shareParams: ShareParams, shareItems: List<ShareItemModel>,
        listener: ShareDialogListener?, canceledOnTouchOutside: Boolean,
        keyValueMap: Map<String, Any>?
    ) {
        // Uses the current activity when AccountManager2 has one and falls back to the application
        // context otherwise. The first argument is false here, where openOtherAppsShareSheet
        // passes true.
        val controller = ShareDialogController(
            false, AccountManager2.getInstance().getCurrentActivity()
                ?: AppContext.getContext(), shareItems, shareParams, keyValueMap
        )
        // Grid selection is turned off in both sheet builders.
        controller.setGridSelectable(false)
        controller.setCanceledOnTouchOutside2(canceledOnTouchOutside)
        if (listener != null) {
            controller.setListener(listener)
        }
        controller.showDialog()
    }

    fun openOtherAppsShareSheet(
        shareParams: ShareParams, shareItems: List<ShareItemModel>,
        listener: ShareDialogListener?
    ) {
        // Like openShareSheet, but it passes true first, sends no key-value map and never calls
        // setCanceledOnTouchOutside2.
        val controller = ShareDialogController(
            true, AccountManager2.getInstance().getCurrentActivity()
                ?: AppContext.getContext(), shareItems, shareParams
        )
        controller.setGridSelectable(false)
        if (listener != null) {
            controller.setListener(listener)
        }
        controller.showDialog()
    }

    // 直接分享
    /** sendToSingle under the name the share panels and the web bridge call. */
    @JvmStatic
    @JvmOverloads
    fun shareDirect(needSelect: Boolean, activity: Activity?, shareType: Int, shareParams: ShareParams, shareCallback: ShareCallback? = null) =
        sendToSingle(needSelect, activity, shareType, shareParams, shareCallback)

    /**
     * The shared direct path, used by sharePicture, createLiveShare, shareFamilyInfo and both
     * WhatsApp helpers. A null activity does nothing; otherwise the share starts and a code 0 task
     * is queued with only typeId.
     */
    fun sendToSingle(
        needSelect: Boolean,
        activity: Activity?,
        shareType: Int,
        shareParams: ShareParams,
        shareCallback: ShareCallback? = null
    ) {
        if (activity == null) {
            return
        }
        ShareItemFactory.startShare(needSelect, activity, shareType, shareParams, shareCallback)

        ShareTaskManager.putTask(
            activity, ShareSubscriberTaskModel(0, typeId = shareType)
        )
    }

    fun createLiveShare(
        activity: Activity,
        shareType: Int,
        liveModel: LiveModel
    ): Boolean {
        // Returns true when no share was started: WhatsApp is not installed (a toast reports the
        // failure), or shareType is neither WhatsApp nor Facebook. False means sendToSingle was
        // called; for example, TYPE_FACEBOOK starts the share and returns false.
        val shareParams = ShareManager.createLiveShareParams(liveModel)
        if (ShareType.TYPE_WHATSAPP.typeId == shareType) {
            // Installation is checked with the string in R.string.share_type_whatsapp. The
            // Facebook branch has no such check.
            if (!ScreenUtils2.isAppInstalled(
                    ResourceUtils.getString(
                        R.string.share_type_whatsapp
                    )
                )
            ) {
                showShort(
                    ResourceUtils.getStringFormat(
                        R.string.share_fail,
                        ResourceUtils.getString(R.string.whatsapp)
                    )
                )
                return true
            }
            sendToSingle(false, activity, ShareType.TYPE_WHATSAPP.typeId, shareParams, null)
        } else if (ShareType.TYPE_FACEBOOK.typeId == shareType) {
            sendToSingle(false, activity, ShareType.TYPE_FACEBOOK.typeId, shareParams, null)
        } else {
            return true
        }
        return false
    }

    fun shareToWhatsApp(activity: Activity?, shareParams: ShareParams) {
        if (activity == null) {
            return
        }
        // A picture id in extra routes to sharePicture, which queues its own tasks; without one,
        // the plain sendToSingle path is used. Either way a code 2 task follows, with pictureId
        // possibly null.
        val pictureId = shareParams.extra?.getString(ShareConstants.keyPictureId)
        if (pictureId.isNullOrEmpty()) {
            sendToSingle(false, activity, ShareType.TYPE_WHATSAPP.typeId, shareParams, null)
        } else {
            sharePicture(activity, pictureId, ShareType.TYPE_WHATSAPP.typeId, shareParams)
        }
        ShareTaskManager.putTask(
            activity, ShareSubscriberTaskModel(
                2, pictureId,
                ShareType.TYPE_WHATSAPP.typeId
            )
        )
    }

    fun shareRecordingToWhatsApp(activity: Activity?, shareParams: ShareParams) {
        if (activity == null) {
            return
        }
        // Splits on keyRecordId in the same way. The recording branch also reports to ShareTracker
        // with the type's enum name, and a code 1 task is queued in both branches.
        val recordingId = shareParams.extra?.getString(ShareConstants.keyRecordId)
        if (recordingId.isNullOrEmpty()) {
            sendToSingle(false, activity, ShareType.TYPE_WHATSAPP.typeId, shareParams, null)
        } else {
            val type = ShareType.TYPE_WHATSAPP
            shareRecording(activity, recordingId, type.typeId, shareParams)
            ShareTracker.trackShareRecording(recordingId, type.name)
        }
        ShareTaskManager.putTask(
            activity, ShareSubscriberTaskModel(
                1, recordingId,
                ShareType.TYPE_WHATSAPP.typeId
            )
        )
    }

    fun shareTweetById(
        moment: Boolean,
        tweetId: Long,
        activity: Activity?,
        shareType: Int,
        shareParams: ShareParams,
        shareCallback: ShareCallback?
    ) {
        if (activity == null) {
            return
        }
        // moment is passed as startShare's needSelect, and the Long id is turned into a string for
        // the code 4 task.
        ShareItemFactory.startShare(moment, activity, shareType, shareParams, shareCallback)
        ShareTaskManager.putTask(
            activity, ShareSubscriberTaskModel(
                4, tweetId.toString(),
                shareType
            )
        )
    }

    fun shareRecordingToChat(
        displayId: String?, textTitle: String?,
        textContent: String?, url: String?, isH5Share: Boolean = false, shareSource: String? = null,
        recordingId: String? = null, isComeFromMoment: Boolean = true, imagePath: String? = null
    ) {
        // Starts from the chat-specific filtered items, then applies the same url and YouTube
        // filters as shareToOtherApps.
        var shareItems: List<ShareItemModel> = ShareItemFactory.getFilteredShareItemsForChat(ShareManager.getShareItems())
        if (url.isNullOrEmpty()) {
            shareItems = shareItems.filter {
                it.typeId != ShareType.TYPE_FACEBOOK.typeId &&
                        it.typeId != ShareType.TYPE_MESSENGER.typeId &&
                        it.typeId != ShareType.TYPE_COPY_LINK.typeId
            }
        }
        shareItems = shareItems.filter {
            it.typeId != ShareType.TYPE_YOUTUBE.typeId
        }
        val shareParams =
            ShareParams(
                textTitle, url, content = textContent, isShare = isH5Share
            ).apply { desc = displayId }
        shareParams.shareSource = shareSource
        // The recording id is carried in hidden.
        shareParams.hidden = recordingId
        val bundle = Bundle()
        // Gives "activity" for the default moments case and "none" otherwise.
        val shareUrl = if (isComeFromMoment) "activity" else "none"
        // The image falls back to url when imagePath is null or empty.
        val image = if (imagePath.isNullOrEmpty()) url else imagePath

        // The bean carries the current user's id, avatar, name, blue-verify state (false when
        // there is no user) and verified info, plus displayId, the text and the localized join
        // label.
        val chatShareBean = ChatShareBean(
            UserManager.getUserId(),
            UserManager.getCurrentUser()?.avatar,
            UserManager.getUserName(),
            UserManager.getCurrentUser()?.isBlueVerify ?:false ,
            UserManager.getCurrentUser()?.verifiedInfo,
            null,
            null,
            displayId,
            textContent, true, ResourceUtils.getString(R.string.join), image, shareUrl
        )
        bundle.putParcelable(
            ShareConstants.KEY_CHAT_SHARE_BEAN, chatShareBean
        )
        bundle.putInt(
            ShareConstants.KEY_CHAT_SHARE_MODE, ShareConstants.DEFAULT_TYPE
        )
        // Replaces any earlier extra with this bundle, which holds the chat bean and mode under
        // KEY_CHAT_SHARE_BEAN and KEY_CHAT_SHARE_MODE.
        shareParams.extra = bundle
        showShareSheet(shareParams, shareItems, null)
    }

    fun shareFamilyToChat(bean: FamilyInfoBean?, uid: String?) {
        // A null uid sends nothing. A null bean still builds a share bean, and its link is built
        // from a null id.
        if (uid == null) return
        val chatShareBean =
            ShareManager.createFamilyChatShareBean(UserManager.getCurrentUser(), bean)
        chatShareBean.shareActionLink = DeepLinks.getFamilyHomeUrl(bean?.id)
        ChatShareSender.sendShareToFriend(chatShareBean, uid)
    }

    fun shareFamilyInfo(bean: FamilyInfoBean?, typeIds: List<Int>?) {
        val params = ShareManager.createFamilyShareParams(bean)
        var items: List<ShareItemModel> =
            ShareItemFactory.getFamilyShareItems(ShareItemFactory.getSupportedShareItems())
        // A null typeIds keeps all family items. A list keeps only the matching types, so an empty
        // list leaves no items.
        typeIds?.let { typeIds ->
            items = items.filter { idsModel -> typeIds.contains(idsModel.typeId) }
        }
        // Exactly one remaining item skips the sheet and shares at once through the current
        // activity; if there is none, sendToSingle returns without sharing. Zero or several items
        // open the sheet.
        if (items.size == 1) {
            sendToSingle(false, AccountManager2.getInstance().getCurrentActivity(), items[0].typeId, params, null)
        } else {
            showShareSheet(params, items, null)
        }
    }

    fun shareRoom(roomShareParams: Map<String, Any>, keyValueMap: Map<String, Any>?) {
        // Each field is read by key and cast with as?, so an absent key or a non-String value
        // becomes null instead of throwing.
        val shareParams = ShareManager.createPartyRoomShareParams(
            roomShareParams["roomName"] as? String,
            roomShareParams["roomId"] as? String,
            roomShareParams["roomIndex"] as? String,
            roomShareParams["coverImage"] as? String,
            roomShareParams["shareDesc"] as? String,
            roomShareParams["ownerUid"] as? String,
            roomShareParams["ownerAvatar"] as? String,
            roomShareParams["ownerName"] as? String
        )
        val shareItems =
            ShareItemFactory.getRoomShareItems(ShareItemFactory.getSupportedShareItems(), shareParams)
        // Unlike the other sheet callers here, this one forwards keyValueMap to the controller.
        openShareSheet(
            shareParams, shareItems, null, true, keyValueMap
        )
    }

    /***** chat share  */
    fun sendChatShareToFriends(bean: ChatShareBean, friends: List<FriendModel>) {
        // The friend-based senders record the recipients in FriendCache first, even when the list
        // is empty, then send one message per friend id. The group senders below skip the cache.
        FriendCache.saveRecentFriends(friends)
        friends.forEach {
            ChatShareSender.sendShareToFriend(bean, it.id)
        }
    }

    fun sendRecordingToFriends(bean: ChatRecordingBean, friends: List<FriendModel>) {
        FriendCache.saveRecentFriends(friends)
        friends.forEach {
            ChatShareSender.sendRecordingToFriend(bean, it.id)
        }
    }

    fun sendUserToFriends(bean: UserModel, friends: List<FriendModel>) {
        FriendCache.saveRecentFriends(friends)
        friends.forEach {
            ChatShareSender.sendUserToFriend(bean, it.id)
        }
    }

    fun sendChatShareToGroups(bean: ChatShareBean, groupIds: Array<String>) {
        // Sends once per group id; an empty array sends nothing.
        for (groupId in groupIds) {
            ChatShareSender.sendShareToGroup(bean, groupId)
        }
    }

    fun sendRecordingToGroups(bean: ChatRecordingBean, groupIds: Array<String>) {
        for (groupId in groupIds) {
            ChatShareSender.sendRecordingToGroup(bean, groupId)
        }
    }

    fun sendUserToGroups(bean: UserModel, groupIds: Array<String>) {
        for (groupId in groupIds) {
            ChatShareSender.sendUserToGroup(bean, groupId)
        }
    }

    fun sendChatShareToContacts(chatShareBean: ChatShareBean, friends: List<FriendModel>) {
        // Follows the friend-sender pattern but sends through sendShareToContact.
        FriendCache.saveRecentFriends(friends)
        friends.forEach {
            ChatShareSender.sendShareToContact(chatShareBean, it.id)
        }
    }

    fun sendChatShareToGroupChats(chatShareBean: ChatShareBean, groupIds: Array<String>) {
        // Uses sendShareToGroupChat, a different sender from the sendShareToGroup call in
        // sendChatShareToGroups.
        for (groupId in groupIds) {
            ChatShareSender.sendShareToGroupChat(chatShareBean, groupId)
        }
    }
}
