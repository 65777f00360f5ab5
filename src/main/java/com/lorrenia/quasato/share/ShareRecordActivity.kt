/*
 * Runs the screen shown after a recording is published: it loads the recording's draft by the id
 * in the launching intent and closes at once if none is found. It then fills in the share grid,
 * rank card, grade badge, blurred background, recommendation cards and a native ad. Presenter
 * callbacks (showUser, showRecommendedFamily, showShareResult, showCarousel) decide which cards
 * appear, and showRecommendFamily can reorder the cards in the container to match a
 * server-provided list. The fields recording, nativeAd, adView and recommendFamilyModel are shared
 * between these paths. Every way out goes through finish, which starts MainActivity with the
 * published record.
 */
package com.lorrenia.quasato.share

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.lorrenia.common.view.QuasaToButton
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.baserecord.model.ActivityCSReport
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.shared.models.bean.RecordingActivityBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.MediaTypeChecker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.collapseHeight as animateHide
import com.lorrenia.quasato.core.toolkit.ext.isFinishedOrDestroyed as isContextDestroyed
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setTopMargin
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.viewById
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.CheckNotificationPermissionsEvent
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.nativead.bean.NativeAdBean
import com.lorrenia.quasato.shared.ad.nativead.view.playdetail.PlayDetailAdView
import com.lorrenia.quasato.profile.bean.CarouselBean
import com.lorrenia.quasato.share.view.SMLiveRecommendView
import com.lorrenia.quasato.share.view.SMPartyRecommendView
import com.lorrenia.quasato.ringsinterfacelib.RingsFragmentListener
import com.lorrenia.quasato.ringsinterfacelib.RingsServiceLocator
import com.lorrenia.quasato.share.friend.ShareToFriendsActivity
import com.lorrenia.quasato.share.model.ShareCallbackResp
import com.lorrenia.quasato.share.model.ShareParams
import com.lorrenia.quasato.share.model.ShareRecordRecommendFamilyModel
import com.lorrenia.quasato.share.model.ShareRecordingRankModel
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.share.presenter.RecordSharePresenter
import com.lorrenia.quasato.share.ui.ShareItemModel
import com.lorrenia.quasato.share.ui.ShareRecordGridLayout
import com.lorrenia.quasato.share.ui.ShareRecordShareHolder
import com.lorrenia.quasato.share.ui.ShareResultDialog
import com.lorrenia.quasato.share.ui.SoloRecordingRecommendFamilyFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.view.ProfileUserNameView
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.general.view.NovaActivityView
import app.core.Recording
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.prefs.AppPrefs
import account.UserManager
import config.RemoteConfig
import draft.DraftManager
import ads.NativeAdSdkType as AdSdkType
import ads.NativeAdLoader
import ads.NativeAdTracker
import feed.TrendFeedType
import adlistener.OnCloseListener as AdCloseListener
import adlistener.MuteListener as AdMuteListener
import login.LoginHelper
import share.panel.ShareTargetPresenter
import share.panel.ShareTargetView
import social.FacebookCallbackProvider
import sharecallback.ShareCompletionListener
import retrofit.livedata.observeOnce
import ringtone.RingtoneChecker
import throttle.ClickThrottle
import image.ImageLoader
import rx.RxSchedulers
import bus.RxBus
import clicklog.ClickLogger
import blur.BlurTransform
import upload.UploadTask
import androidx.fragment.app.DialogFragment as PickerFragment
import upload.RecordingUploadShareHelper as ShareHelper
import upload.UploadHelper
import java.util.Random
import java.util.LinkedHashMap
import kotlin.text.toLongOrNull
import com.melodi.android.melodi.R

/**
 * Acts as the presenter's view, the share grid's item listener, the provider of the Facebook
 * callback objects and the listener told when a share completes.
 */
class ShareRecordActivity : MVPActivity<ShareTargetPresenter, ShareTargetView>(), ShareTargetView, ShareRecordGridLayout.ShareItemListener, FacebookCallbackProvider, ShareCompletionListener {
    private val mBackgroundImg by viewById<ImageView>(R.id.share_bg_img)
    private val mIvClose by viewById<ImageView>(R.id.iv_close)
    private val mTvDone by viewById<TextView>(R.id.tv_done)
    private val mTvNoGrade by viewById<TextView>(R.id.tv_no_grade)
    private val mIvGrade by viewById<ImageView>(R.id.iv_grade)
    private val mTvBetterThan by viewById<TextView>(R.id.tv_better_than)
    private val mAutoPlaylistTip by viewById<TextView>(R.id.tv_auto_playlist_tip)
    private val mShareHolder by viewById<ShareRecordShareHolder>(R.id.rl_share_holder)
    private val mRankParent by viewById<View>(R.id.share_record_rank)
    private val mIvRankCover by viewById<ImageView>(R.id.iv_share_rank_cover)
    private val mTvRankTitle by viewById<TextView>(R.id.tv_share_rank_title)
    private val mTvRankMessage by viewById<TextView>(R.id.tv_share_rank_message)
    private val mTvRankButton by viewById<TextView>(R.id.tv_share_rank_button)
    private val mTvUploadSuccess by viewById<TextView>(R.id.txt_upload_success)
    private val mTvUploadSuccessBtn by viewById<TextView>(R.id.tv_uplpad_success_btn)
    private val mLytRingtone by viewById<ViewGroup>(R.id.lyt_ringtone)
    private val mLytFollow by viewById<LinearLayout>(R.id.share_record_follow)
    private val mLytFamily by viewById<FrameLayout>(R.id.lyt_recommend_family)
    private val mFollowTitle by viewById<TextView>(R.id.follow_title)
    private val mFollowUserAvater by viewById<AvatarView>(R.id.follow_user_avatar)
    private val mFollowUserName by viewById<ProfileUserNameView>(R.id.follow_user_name)
    private val mFollowBtn by viewById<QuasaToButton>(R.id.follow_btn)
    private val mPartyRecommendLay by viewById<SMPartyRecommendView>(R.id.lyt_party_recommend)
    private val mLiveRecommendLay by viewById<SMLiveRecommendView>(R.id.lyt_live_recommend)
    private val mFlShareRriendStream by viewById<View>(R.id.fl_share_friend_stream)
    private val mLayoutContainer by viewById<LinearLayout>(R.id.layout_container)
    private val tvInviteFriendsToStream by viewById<TextView>(R.id.tv_invite_friends_to_stream)
    private val viewNovaActivity by viewById<NovaActivityView>(R.id.view_nova_activity)

    /**
     * Used only after an upload completes, to fetch the upload status.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ShareRecordViewModel::class.java) }

    /**
     * Null when the launching intent has no record extra; every read of it is null-safe.
     */
    private val publishRecord by lazy { intent.getParcelableExtra<PublishRecordBean>(KEY_RECORD_INFO) }

    /**
     * Read with !! in onCreate, so a missing extra throws inside that try block and ends in
     * finish().
     */
    private val recordingId by lazy { intent.getStringExtra(KEY_RECORD_ID) }

    /**
     * Created on the first showEmptyState call. Until then a loaded ad waits in nativeAd.
     */
    private var adView: PlayDetailAdView? = null

    private var recording: Recording? = null
    /**
     * Set once a direct share is launched and reported by finish().
     */
    private var shareStarted = false
    private var shareHelper: ShareHelper? = null
    private var activityBean: RecordingActivityBean? = null
    private var recommendFamilyModel: ShareRecordRecommendFamilyModel? = null
    private var nativeAd: NativeAdBean? = null
    private var nativeAdLoader: NativeAdLoader? = null

    /**
     * Results only reach facebookCallback because onActivityResult forwards every result to this
     * manager.
     */
    private val callbackManager = CallbackManager.Factory.create()
    private val facebookCallback = object : FacebookCallback<Sharer.Result> {
        // A successful Facebook share reloads the presenter's data. Cancel and error are ignored.
        override fun onSuccess(r: Sharer.Result) {
            presenter.refresh()
        }

        override fun onCancel() {
        }

        override fun onError(e: FacebookException) {
        }

    }
    /**
     * Stays null until a share item is tapped, and becomes true on any tap whether or not the
     * share succeeds. finish() consumes it once and then resets it to false.
     */
    private var shareSuccessFlag: Boolean? = null

    override fun getFacebookCallback(): FacebookCallback<Sharer.Result> = facebookCallback
    override fun getCallbackManager(): CallbackManager = callbackManager
    /**
     * Only arms resumeRefresh, so the reload runs in the next onStart when the user comes back
     * from the share target.
     */
    override fun onShareCompleted(recordingId: Long?) {
        resumeRefresh = true
    }

    override fun createPresenter(): ShareTargetPresenter {
        return RecordSharePresenter().apply {
            setIntent(this@ShareRecordActivity.intent)
        }
    }

    /**
     * Missing values are sent as empty strings, so both keys are always present.
     */
    override fun getTrackParams(): MutableMap<String, Any> {
        return LinkedHashMap<String, Any>().apply {
            this["media_type"] = publishRecord?.mediaType ?: ""
            this["recording_id"] = recordingId ?: ""
        }
    }

    override fun getPageTitle(): String {
        return "sing_strongsharepage"
    }

    override fun getPageName(): String {
        return "strongshare"
    }

    /**
     * recording must be assigned before initData and setupViews run, because both read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_record)
        activityBean = intent.getParcelableExtra(KEY_EXTRA_ACTIVITY_INFO)
        // Any lookup failure, including the NullPointerException from a missing id, becomes null,
        // and null closes the screen.
        val currentRecording: Recording? = try {
            DraftManager.getInstance().findByRecordingId(recordingId!!)
        } catch (ignore: Exception) {
            null
        }
        this.recording = currentRecording
        if (currentRecording == null) {
            finish()
            return
        }
        initData()
        setupViews()
        observeRecordingEvents()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the Facebook SDK match results to the share it started.
        getCallbackManager().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Opens the friend-share screen with this bean, tagged with the "shareRecord" source.
     */
    override fun showChatRecording(chatRecordingBean: ChatRecordingBean) {
        chatRecordingBean.run {
            ShareToFriendsActivity.launchRecordingShare(this@ShareRecordActivity, recordingId, songId, chatRecordingBean, "shareRecord")
        }
    }

    /**
     * bindFollowCard decides between the follow card and the empty-state path.
     */
    override fun showUser(mUserInfo: UserModel?) {
        bindFollowCard(mUserInfo)
    }

    override fun showShareResult(account: ShareCallbackResp) {
        account.let { mAccount ->
            if (mAccount.redirectUrl.isNullOrEmpty()) {
                ShareResultDialog(this).bind(mAccount)
            } else {
                DeeplinkRouter.route(this, mAccount.redirectUrl)
                mAccount.toastContent.showShort()
            }
        }
    }

    /**
     * The flag is set before the guards, so a tap counts even when the recording has no id. The
     * direct path runs when shareHelper is null or shouldShareDirectly returns true. For example,
     * a null helper gives null != false, which is true, so the share goes direct. Only an explicit
     * false hands the item to the helper.
     */
    override fun onShareItemSelected(shareItem: ShareItemModel) {
        shareSuccessFlag = true
        val recording = this.recording ?: return
        if (TextUtils.isEmpty(recording.recordingId)) {
            return
        }
        if (shareHelper?.shouldShareDirectly(shareItem) != false) {
            // For these five targets, completion is recorded as soon as the share is launched, so
            // onStart refreshes when the user returns. An id that is not numeric becomes null.
            if (shareItem.typeId == ShareType.TYPE_INSTAGRAM.typeId
                || shareItem.typeId == ShareType.TYPE_WHATSAPP.typeId
                || shareItem.typeId == ShareType.TYPE_YOUTUBE.typeId
                || shareItem.typeId == ShareType.TYPE_MESSAGE.typeId
                || shareItem.typeId == ShareType.TYPE_TWITTER.typeId) {
                onShareCompleted(this.recording?.recordingId?.toLongOrNull())
            }
            val shareRecordingsShareParams: ShareParams = ShareManager.createRecordingsShareParamsWithActivity(recording, activityBean)
            // Overwrites the hashtag with the activity's share title, which is null when the
            // screen was opened without activity info.
            val shareTitle = activityBean?.activityRecord?.shareInfo?.shareTitle
            shareRecordingsShareParams.hashTag = shareTitle
            // Passes this activity as the completion listener.
            ShareDialogHelper.shareRecordingWithCallback(this, this.recording!!.recordingId!!, shareItem.typeId, shareRecordingsShareParams, this)
            shareStarted = true
            ShareTracker.trackShareResult(this.recording?.recordingId, shareItem.resolveTag(), recording.coverUrl)
            ShareTracker.trackShareClick(this.recording?.recordingId, shareItem.resolveTag())

        } else {
            shareHelper?.handleShareItem(shareItem, this)
        }
    }

    /**
     * Reports whether the holder's share-to-current-chat option is checked.
     */
    override fun isLoading(): Boolean = mShareHolder.isShareToCurrentChatChecked()

    /**
     * Back always goes through finish(), so tracking and the MainActivity redirect still happen.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun showCarousel(carouselBean: CarouselBean) {
        viewNovaActivity.visibility = View.VISIBLE
        // Returning false from the intercept lets the carousel view keep handling the click after
        // the event is logged.
        viewNovaActivity.onDeeplinkClickListener = object : NovaActivityView.DeeplinkClickListener {
            override fun onInterceptClick(carousel: com.lorrenia.quasato.shared.models.bean.CarouselBean.Carousel?, clickedView: View): Boolean {
                AnalyticsTracker.trackEvent("sing_recordingsucceedpage_supernova_click")
                return false
            }

            override fun onCarouselShown(carousel: com.lorrenia.quasato.shared.models.bean.CarouselBean.Carousel?) {
            }
        }
        viewNovaActivity.setData(carouselBean)
        AnalyticsTracker.trackEvent("sing_recordingsucceedpage_supernova_show")
    }

    override fun showRecommendedFamily(familyModel: ShareRecordRecommendFamilyModel?) {
        // Kept so later showEmptyState calls can rebuild the card order from the same model.
        recommendFamilyModel = familyModel
        mLytFamily.visibility = View.VISIBLE
        mLytFollow.visibility = View.GONE

        val fragment: Fragment = if (MediaTypeChecker.isVideoType(publishRecord?.mediaType)) {
            SoloRecordingRecommendFamilyFragment.newInstance(familyModel, true)
        } else {
            SoloRecordingRecommendFamilyFragment.newInstance(familyModel, true)
        }
        // commitAllowingStateLoss avoids an exception if this callback arrives after the activity
        // state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.lyt_recommend_family, fragment).commitAllowingStateLoss()
        showRecommendFamily(familyModel)
    }

    /**
     * Builds the ad card once and reuses it. It then reapplies the stored family layout, which
     * does nothing while that model is null.
     */
    override fun showEmptyState() {
        if (adView == null) {
            adView = PlayDetailAdView(this)
            adView?.setBackgroundResource(R.drawable.share_recommend_card_bg)
            adView?.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adView?.setTopMargin(DensityUtils.dp(10f))
            // An empty object, so closing the ad uses only the interface's default members.
            adView?.onCloseListener = object : AdCloseListener {}
            adView?.muteListener = MuteListener()
        }
        // Shows the ad here only if it has already loaded. Otherwise onAdLoaded shows it later.
        nativeAd?.let { ad ->
            adView?.showAd(ad)
            NativeAdTracker.trackAdShow(TrendFeedType.RECORDING_FINISH_PAGE.key, ad.adUnitId, ad.showIndex)
        }
        showRecommendFamily(recommendFamilyModel)
    }

    fun initData() {
        // Moves the share holder to the position the party card occupies, counted before the
        // removal. Example: with children [holder, x, party], index is 2, removal leaves [x,
        // party], and adding at 2 gives [x, party, holder]. A result of -1 or 0 leaves the order
        // alone.
        if (RemoteConfig.getRetryTimes() == 1) {
            val parent = mShareHolder.parent
            if (parent is ViewGroup) {
                val index = parent.indexOfChild(mPartyRecommendLay)
                if (index > 0) {
                    parent.removeView(mShareHolder)
                    parent.addView(mShareHolder, index)
                }
            }
        }
        recording?.recordingId?.let {
            // Share info is fetched only for a non-empty id.
            if (!TextUtils.isEmpty(it)) {
                ShareManager.fetchShareInfo(it)
            }
        }
        mAutoPlaylistTip.visibility = if (publishRecord?.isSupportAddPlayList() ?: false) View.VISIBLE else View.GONE
        val isOwn: Boolean = UserManager.isCurrentUser(recording?.userId)
        val isActivityFromRecording: Boolean = recording?.isOwnRecording() ?: false
        // Which share items are offered depends on whether the current user owns the recording.
        val items = ShareItemProvider.ShareItemFactory.buildShareItems(isOwn, ShareManager.getShareItems(), null)
        mShareHolder.bind(recording, items, activityBean)
        mShareHolder.setShareHolderCallback(this)
        recording?.let { recording ->
            shareHelper = ShareHelper(findViewById(R.id.scroll_view), mShareHolder.mShareAppContainer, recording, pageName).apply {
                setCallback(object : UploadHelper.Callback {
                    override fun onUploadCompleted(profileId: Long, task: UploadTask) {
                        // Observes the status once, so a later emission cannot apply the result
                        // twice.
                        viewModel.getUploadStatus(2).observeOnce(this@ShareRecordActivity, Observer { result ->
                            handleUploadResult(this@ShareRecordActivity, result)
                        })
                    }

                    override fun onUploadDismissed() {
                        shareHelper?.handleDismiss(this@ShareRecordActivity)
                    }
                })
            }
            // finish() runs first, starting MainActivity, and then the publish-album deep link
            // opens on top.
            mTvUploadSuccessBtn.setOnClickListener {
                finish()
                DeeplinkRouter.route(this, DeepLinks.builder.getPublishAlbumUrl(recording.recordingId, recording.smId))
            }
            mLytRingtone.setOnClickListener {
                recording.recordingId?.let { rid ->
                    val fragment = RingsServiceLocator.getService().openRingtoneFragment(rid, object : RingsFragmentListener {
                        override fun onPrepared(rec: Recordings, audioFilePath: String, recordingUuid: String?) {
                            finish()
                            RingsServiceLocator.getService().applyRingtone(this@ShareRecordActivity, audioFilePath, recordingUuid, rec)
                        }

                        override fun onFailed(msg: String) {
                            R.string.capture_download_failed.showShortRes()
                        }
                    })
                    fragment?.showDialogFragment(supportFragmentManager, PickerFragment::class.java.name)
                    ClickLogger.getInstance().recordClick(pageName,"clip_ringtone", sourceName, null)
                }
            }
        }
        // Opens the recording page of the same song.
        mTvRankButton.setOnClickListener {
            ShareTracker.trackShareButtonClick()
            recording?.run {
                DeeplinkRouter.route(this@ShareRecordActivity, DeepLinks.builder.getRecordingPageUrl(songId, songName))
            }
        }

        loadCover(recording)
        // Shows the cached rank data at once, then replaces it with fetched data. A fetch error is
        // ignored and the cached card stays.
        bindRankModel(ShareManager.getShareData()?.shareRecordingRankModel)
        addDisposable(ShareItemProvider.fetchShareData(recording?.smId).subscribe({
            bindRankModel(it.shareRecordingRankModel)
            mShareHolder.setShareData(it)
        }, {
        }))
        showRecommendViews()
        ShareTracker.trackShareStart(recording?.recordingId, recording?.coverUrl)
        mShareHolder.showShareToFriend()
        // The presenter starts loading share targets only after the holder has been bound.
        presenter.loadTargets()
    }

    /**
     * The toast runs only when data is present with state 1. The ringtone and invite-to-stream
     * toggles run on every result, even one without data. A ringtone-capable record swaps the
     * album button for the ringtone row.
     */
    private fun handleUploadResult(activity: ShareRecordActivity, it: ApiResult<ActivityCSReport>) {
        it.data?.let {
            if (it.state == 1) {
                activity.mLayoutContainer.post {
                    showPublishSuccess()
                }
            }
        }
        if (RingtoneChecker.check(activity.publishRecord)) {
            activity.mTvUploadSuccess.setText(R.string.album_upload_success_ringtone)
            activity.mTvUploadSuccessBtn.visibility = View.GONE
            activity.mLytRingtone.visibility = View.VISIBLE
        } else {
            activity.mTvUploadSuccess.setText(R.string.album_upload_success)
            activity.mTvUploadSuccessBtn.visibility = View.VISIBLE
            activity.mLytRingtone.visibility = View.GONE
        }
        if (ClickThrottle.isThrottled) {
            activity.mFlShareRriendStream.visibility = View.GONE
        } else {
            activity.mFlShareRriendStream.visibility = View.VISIBLE
        }
    }

    fun setupViews() {
        mTvDone.setOnClickListener {
            finish()
        }
        mIvClose.setOnClickListener {
            finish()
        }
        tvInviteFriendsToStream.setOnClickListener {
            // The invite button calls the presenter's cancel() before logging the click.
            presenter.cancel()
            AnalyticsTracker.trackEvent("sing_recordingsucceedpage_requestbtn_click")
        }
        // If the cover fails to load, the placeholder shows instead.
        ImageLoader.with(this)
                .load(recording?.coverUrl)
                .error(R.drawable.song_place_holder)
                .transform(BlurTransform(50, 4))
                .into(mBackgroundImg)
        applyGradeIcon()
        // Asks the presenter to search recommendations for this recording id.
        loadRecommendFamily()
        loadNativeAd()
    }

    private fun loadRecommendFamily() {
        val recordingId = recording?.recordingId
        presenter.search(recordingId)
    }

    /**
     * An ad that arrives before adView exists is only stored. showEmptyState and
     * showRecommendFamily display it later. Load errors are ignored.
     */
    private fun loadNativeAd() {
        nativeAdLoader = NativeAdLoader(TrendFeedType.RECORDING_FINISH_PAGE.key)
                .also { loader ->
                    loader.loadAd(object : NativeAdLoader.Callback {
                        override fun onAdLoaded(ad: NativeAdBean?) {
                            nativeAd = ad
                            if (adView == null) {
                                return
                            }
                            this@ShareRecordActivity.nativeAd?.let { ad ->
                                adView?.showAd(ad)
                                NativeAdTracker.trackAdShow(TrendFeedType.RECORDING_FINISH_PAGE.key, ad.adUnitId, ad.showIndex)
                            }
                        }

                        override fun onAdError(code: Int, sdkType: AdSdkType) {
                        }

                    })
                }
    }

    /**
     * Set by onShareCompleted and cleared by the onStart that performs the refresh.
     */
    private var resumeRefresh = false

    override fun onStart() {
        super.onStart()
        // Marks this instance as the source, which observeRecordingEvents compares against so that
        // only events for this screen trigger a refresh.
        ShareTweetResultReceiver.sourceHash = hashCode()
        if (resumeRefresh) {
            resumeRefresh = false
            refreshRecordingData()
        }
    }

    fun refreshRecordingData() {
        presenter.refresh()
    }

    /**
     * The helper is always released. The ad loader is released only when the ad card exists and is
     * visible.
     */
    override fun onDestroy() {
        shareHelper?.let {
            it.release()
            shareHelper = null
        }
        adView?.run {
            if (this.visibility == View.VISIBLE) {
                this@ShareRecordActivity.releaseNativeAd()
            }
        }
        super.onDestroy()
    }

    private fun releaseNativeAd() {
        nativeAdLoader?.release()
    }

    /**
     * Every exit calls this, and each call starts MainActivity with CLEAR_TOP, the
     * "publish_record" action and the published record. The notification-permission event is sent
     * only when a share item was tapped, and at most once per flag set.
     */
    override fun finish() {
        ShareTracker.trackFinish(shareStarted)
        AppPrefs.setToFollowFromShareRecord(true)
        presenter.loadMore()
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.action = "publish_record"
        intent.putExtra("publish_event", publishRecord)
        startActivity(intent)
        shareSuccessFlag?.let {
            if (it) {
                shareSuccessFlag = false
                CheckNotificationPermissionsEvent.send(4)
            }
        }

        super.finish()
    }

    /**
     * Maps the recording level to a badge and a ratio text. Any other level, including a missing
     * recording, shows a random default title instead. A matched level whose ratio text is empty
     * leaves the views unchanged.
     */
    private fun applyGradeIcon() {
        var tipResId = -1
        var ratioTip = ""
        when (grade) {
            "A++" -> {
                tipResId = R.drawable.icon_grade_a_plusplus
                ratioTip = ShareConstants.ratioHigh
            }
            "A+" -> {
                tipResId = R.drawable.icon_grade_a_plus
                ratioTip = ShareConstants.ratioMid
            }
            "A" -> {
                tipResId = R.drawable.recorderlib_icon_grade_a
                ratioTip = ShareConstants.ratioLow
            }
            else -> {
                showDefaultTitle()
            }
        }
        if (tipResId != -1 && !TextUtils.isEmpty(ratioTip)) {
            mIvGrade.visibility = View.VISIBLE
            mTvBetterThan.visibility = View.VISIBLE
            mTvNoGrade.visibility = View.GONE
            mIvGrade.setImageResource(tipResId)
            // The tip text is formatted with the ratio and the app name.
            mTvBetterThan.text = ResourceUtils.getStringFormat(R.string.share_recording_grade_tip_new, ratioTip, ResourceUtils.getString(org.libpag.R.string.app_name))
        }
    }

    private fun showDefaultTitle() {
        mIvGrade.visibility = View.GONE
        mTvBetterThan.visibility = View.GONE
        mTvNoGrade.visibility = View.VISIBLE
        val titles = ResourceUtils.getStringArray(R.array.share_recording_title)
        // Picks one of the first three entries, so the array needs at least three items.
        mTvNoGrade.text = titles[Random().nextInt(3)]
    }

    /**
     * Skips cards that are already visible, so the repeated calls from initData and
     * showRecommendFamily don't reload a shown card. Their subscriptions are tied to this
     * activity's disposables.
     */
    private fun showRecommendViews() {
        recording?.run {
            if (mPartyRecommendLay.visibility != View.VISIBLE) {
                mPartyRecommendLay.loadRecommend(songId, "4", songName) { addDisposable(it) }
            }
            if (mLiveRecommendLay.visibility != View.VISIBLE) {
                mLiveRecommendLay.setPage("recording_result_succeed")
                mLiveRecommendLay.loadRecommend { addDisposable(it) }
            }
        }
    }

    /**
     * A null model hides the card. An empty title or content keeps the previous text. Exposure is
     * tracked on every non-null bind, so it can fire twice: once for the cached data and once for
     * the fetched data.
     */
    private fun bindRankModel(model: ShareRecordingRankModel?) {
        if (model == null) {
            mRankParent.visibility = View.GONE
        } else {
            mRankParent.visibility = View.VISIBLE
            if (!model.title.isNullOrEmpty()) {
                model.title?.let {
                    mTvRankTitle.text = it
                }
            }
            if (!model.content.isNullOrEmpty()) {
                model.content?.let {
                    mTvRankMessage.text = it
                }
            }
            ShareTracker.trackRankExposure()
        }
    }

    /**
     * A followed state disables the button so the follow request can't be sent again.
     */
    private fun bindFollowState(isFollowing: Boolean, followBtn: QuasaToButton) {
        if (isFollowing) {
            followBtn.setText(ResourceUtils.getString(R.string.FOLLOWING))
            followBtn.setClickAble(false)
        } else {
            followBtn.setText(ResourceUtils.getString(R.string.FOLLOW))
            followBtn.setClickAble(true)
        }
    }

    /**
     * Shows the follow card only for a user who is neither followed nor the current user, and that
     * replaces the family card. Every branch, including a null user, ends in showEmptyState.
     */
    private fun bindFollowCard(mUserInfo: UserModel?) {
        mUserInfo?.run {
            if (!isFollowed && !UserManager.isCurrentUser(userID)) {
                mLytFamily.visibility = View.GONE
                mLytFollow.visibility = View.VISIBLE
                mFollowTitle.text = ResourceUtils.getStringFormat(R.string.share_follow_card_title, name)
                mFollowUserName.setNameMaxWidth(240F)
                mFollowUserName.setName(name)
                mFollowUserName.hideEdit()
                mFollowUserName.bindData(userLevel, vipLevelTag(), null, null, null, null)
                mFollowUserName.setLevelClickable(false)
                mFollowUserName.setVipLevelClickable(false)
                mFollowUserName.setNameLytGravity(Gravity.CENTER_HORIZONTAL)
                mFollowUserName.setOnClickListener { ActivityUtils.openUserProfile(this@ShareRecordActivity, userID, null) }
                mFollowUserAvater.setAvatar(avatar)
                mFollowUserAvater.setOnClickListener { ActivityUtils.openUserProfile(this@ShareRecordActivity, userID, null) }
                if (verifiedInfo != null) {
                    mFollowUserAvater.showVerifiedBadge(verifiedInfo?.verifiedType)
                } else {
                    mFollowUserAvater.showVerifiedBadge(null)
                }
                bindFollowState(false, mFollowBtn)
                mFollowBtn.setListener(FollowClickListener(this, this@ShareRecordActivity))
                showEmptyState()
            } else {
                showEmptyState()
            }
        } ?: run {
            showEmptyState()
        }

    }

    /**
     * The work is posted to the container's queue, then the container is cleared and rebuilt from
     * cardConfig codes: 0 share holder, 1 ad card, 2 family follow container, 3 party card, 4 live
     * card. Unknown codes are skipped, and code 1 adds nothing until adView exists. Example: [2,
     * 0, 1] gives follow, share holder, then the ad. Each added view must have no parent other
     * than this container, since addView rejects a view that still has one.
     */
    fun showRecommendFamily(familyModel: ShareRecordRecommendFamilyModel?) {
        familyModel?.let { model ->
            model.cardConfig?.let { list ->
                val followLayout = findViewById<ViewGroup>(R.id.family_follow_container)
                mLayoutContainer.post {
                    mLayoutContainer.removeAllViews()
                    // Cards are added in the order given by the server config
                    list.forEach {
                        when (it.toInt()) {
                            0 -> {
                                mLayoutContainer.addView(mShareHolder)
                            }
                            1 -> {
                                adView?.let {
                                    @Suppress("INACCESSIBLE_TYPE")
                                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT)
                                    // Gives the ad card the same 10 dp top gap set in
                                    // showEmptyState.
                                    params.topMargin = ResourceUtils.dpToPx(10)
                                    mLayoutContainer.addView(it, params)
                                    nativeAd?.let { ad ->
                                        it.showAd(ad)
                                    }
                                }
                            }
                            2 -> {
                                mLayoutContainer.addView(followLayout)
                            }
                            3 -> {
                                mLayoutContainer.addView(mPartyRecommendLay)
                            }
                            4 -> {
                                mLayoutContainer.addView(mLiveRecommendLay)
                            }
                        }
                    }
                    // Reloads any recommendation cards that are still hidden after the reorder.
                    showRecommendViews()
                }
            }
        }
    }

    private fun showPublishSuccess() {
        R.string.recorderlib_recoder_review_activity_publish_success.showShortRes()
    }

    private fun loadCover(recording: Recording?) {
        // Skips loading once the activity is finishing or destroyed.
        if (!isContextDestroyed(this)) ImageLoader.with(this).load(recording?.coverUrl).transform(RoundedCorners(DensityUtils.dp(2.0F))).placeholder(R.drawable.song_place_holder).error(R.drawable.song_place_holder).centerCrop().into(mIvRankCover)
    }

    /**
     * Listens on the main thread for bus events and refreshes only for those whose sourceHash
     * matches the one this instance set in onStart.
     */
    private fun observeRecordingEvents() {
        addDisposable(RxBus.getDefault().toObservable(MenuItemClickListener::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                if (it.sourceHash == this.hashCode()) {
                    presenter.refresh()
                }
            })
    }

    /**
     * Recomputed from the current recording on each read, and null while there is no recording.
     */
    private val grade get() = recording?.level()

    companion object {
        // Intent extra keys for the recording id, the published record bean and the activity info.
        const val KEY_RECORD_ID = "id"
        const val KEY_RECORD_INFO = "bean"
        const val KEY_EXTRA_ACTIVITY_INFO = "activity_infor"
    }


    /**
     * Updates the button to followed before the request returns. On success the follow card
     * collapses over 250 ms, and on error the button reverts. A user without an id is ignored, and
     * logged-out users get a toast and no request.
     */
    private class FollowClickListener(private val model: UserModel, private val activity: ShareRecordActivity) : com.lorrenia.quasato.shared.view.QuasaToButton.ClickListener {
        override fun onClick(view: View) {
            if (model.userID == null) return
            if (LoginHelper.isLoggedIn()) {
                activity.bindFollowState(true, activity.mFollowBtn)
                activity.addDisposable(UserManager.followUser(activity.pageName, model.userID!!).subscribe({
                    activity.mLytFollow.animateHide(activity.mLytFollow.height, 250L, null)
                    R.string.follow_success.showShortRes()
                }, {
                    activity.bindFollowState(false, activity.mFollowBtn)
                    R.string.network_error.showShortRes()
                }, {
                }))
            } else {
                R.string.no_network_connection.showShortRes()
            }
        }

    }


    /**
     * Has no members of its own, so it relies entirely on the interface's defaults.
     */
    class MuteListener : AdMuteListener {

    }

}
