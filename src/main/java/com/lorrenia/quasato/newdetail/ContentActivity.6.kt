package com.lorrenia.quasato.newdetail

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.live.utils.RankingTimer
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.setMarginTop
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.pendant.PendantListView
import com.lorrenia.quasato.general.view.GestureTouchListener
import com.lorrenia.quasato.newdetail.behavior.ActionBehavior
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.contract.NewDetailView
import com.lorrenia.quasato.newdetail.element.ActionElement
import com.lorrenia.quasato.newdetail.element.BottomElement
import com.lorrenia.quasato.newdetail.element.DetailExtraInfoElement
import com.lorrenia.quasato.newdetail.element.HeaderElement
import com.lorrenia.quasato.newdetail.view.DetailContentContainer
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.shared.analytics.SharedAnalyticsTracker
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.util.ActivityUtils
import account.AccountManager2
import analytics.AnalyticsTracker
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import dialogs.DialogClickInfo
import feed.ItemListener
import feed.ScrollListener
import fragmenttrack.FragmentPageTracker
import gift.BaseGiftPresenter
import logging.LogParams
import playback.PlayContentCallback
import app.player.core.AudioPlayerManager
import playlist.PlayingHelper
import selection.TextSelectionHelper

class ContentActivity :
    MVPActivity<NewDetailBasePresenter, NewDetailView>(),
    NewDetailView,
    AppBarLayout.OnOffsetChangedListener,
    GestureTouchListener.DirectionalGestureListener,
    HeaderElement.HeaderListener,
    ActionBehavior.VisibilityChecker,
    ActionElement.ActionListener,
    TextSelectionHelper.TextSelectionListener,
    TextSelectionHelper.ClickListener,
    BaseGiftPresenter.RechargeConfigListener,
    ItemListener,
    ScrollListener,
    RecordingGiftController.RecordingDataSource,
    RankingTimer.TimerCallback {

    private var rankingTimer: RankingTimer? = null
    private var stateFlag = false

    private val headerElement: HeaderElement by viewBinding(R.id.ele_header)
    private val detailExtraInfoView: DetailExtraInfoElement by viewBinding(R.id.detail_extra_info_view)
    private val actionLayout: View by viewBinding(R.id.lyt_action)
    private val actionElement: BottomElement by viewBinding(R.id.ele_action)
    private val coverImage: ImageView by viewBinding(R.id.img_cover)
    private val giftHistoryStub: ViewStub by viewBinding(R.id.vs_gift_history)


    private fun sendLikeEvent() {
        val params = buildLogParams()
        // A missing tweet type is logged as "sm".
        val videoType = presenter.getTweetContainer()?.tweetBean?.tweetType ?: "sm"
        params["container_type"] = videoType
        params["song_id"] = presenter.getTweetContainer()?.tweetBean?.recoding?.song?.id
        // Record tweets log the controller's duration and video tweets log the manager's progress.
        // Any other type adds no duration.
        when (presenter.getTweetContainer()?.tweetBean?.tweetType) {
            "record" -> params["duration"] = AudioPlayerController.getInstance().duration
            "video" -> params["duration"] = AudioPlayerManager.getInstance().progress
        }
        TweetTrendLogBean.CREATOR.toParams(params, presenter.tweetTrendLog)
        params["data_source"] = FragmentPageTracker.getInstance().buildPathStr()
        // The event name is the action the click performs, so it reads the state before any
        // toggle: "like" when the tweet is not yet liked, and a null isLiked counts as not liked.
        val isLike = if (!(presenter.getTweetContainer()?.tweetBean?.isLiked ?: false)) "like" else "unlike"
        AnalyticsTracker.getInstance().logEvent(getPage(), isLike, getSource(), params)
        SharedAnalyticsTracker.track(
            "community_feeddetailspage_like_click",
            SharedAnalyticsTracker.AnalyticsEventBuilder()
                .addParam("source", presenter?.tweetTrendLog?.source)
                .addParam("is_like", if (!(presenter.getTweetContainer()?.tweetBean?.isLiked ?: false)) "true" else "false")
                .withParams(params)
        )
    }

    private fun applyAspectRatio(ratio: Float, contentType: String?) {
        // The top-bar margin is added only for non-image content whose ratio is 1 or less, meaning
        // square or wider than tall.
        if (contentType != "image" && ratio <= 1f) {
            aspectLayout.setMarginTop(ResourceUtils.getDimensionPixelSize(R.dimen.top_bar_padding_top).toInt())
        }
        aspectLayout.setAspectRatio(ratio)
    }

    private fun applyTweetCover(tweet: TweetBean) {
        when (tweet.tweetType) {
            "record" -> {
                applyRecordingCover(tweet.recoding?.recording)
            }
            "video" -> {
                val video = tweet.videos?.firstOrNull()
                // Without two positive cover dimensions, neither the aspect ratio nor the cover
                // image is applied.
                if (video?.coverWidth != null && video.coverWidth!! > 0 && video.coverHeight != null && video.coverHeight!! > 0) {
                    try {
                        // Both sides are checked positive above. The ratio is height over width
                        // with a floor of 0.75, so a 1920 wide by 1080 high cover gives 0.5625,
                        // which is raised to 0.75.
                        applyAspectRatio((video.coverHeight!!.toFloat() / video.coverWidth!!.toFloat()).coerceAtLeast(0.75f), tweet.tweetType)
                    } catch (e: Exception) {
                        applyAspectRatio(1f, tweet.tweetType)
                        e.printStackTrace()
                    }
                    loadCoverImage(video.coverUrl)
                }
            }
            else -> {
                val coverImageRespBean = tweet.cover
                if (coverImageRespBean != null) {
                    // The height is capped at screen height minus 50dp and the ratio has a floor
                    // of 0.6. A 1000 wide by 500 high cover gives 0.5, which becomes 0.6.
                    val height = coverImageRespBean.height.coerceAtMost(ScreenUtils.getScreenHeight() - DensityUtils.dp2px(50f))
                    applyAspectRatio((height.toFloat() / coverImageRespBean.width).coerceAtLeast(0.6f), tweet.tweetType)
                    loadCoverImage(coverImageRespBean.url)
                }
            }
        }
    }

    private fun applyRecordingCover(recording: RecordingBean?) {
        // A missing recording or a non-positive dimension falls back to a square ratio before the
        // 0.75 floor.
        val aspectRatio = if (recording != null && recording.recordingCoverWidth > 0 && recording.recordingCoverHeight > 0) {
            recording.recordingCoverHeight.toFloat() / recording.recordingCoverWidth.toFloat()
        } else {
            1f
        }
        applyAspectRatio(aspectRatio.coerceAtLeast(0.75f), "record")
        loadCoverImage(recording?.cover_image)
    }

    private fun updateHeaderCover() {
        presenter.getTweetContainer()?.tweetBean?.let { applyTweetCover(it) }
        // The cover ratio is applied first, then the layout aspect. Each successful branch returns
        // early so the square fallback at the end does not overwrite it.
        val tweet = presenter.getTweetContainer()?.tweetBean
        if (tweet != null && tweet.tweetType == "video") {
            val video = tweet.videos?.getOrNull(0)
            if (video != null) {
                adjustLayoutForAspect(video.width.toFloat(), video.height.toFloat())
                video.coverUrl?.let { loadBackgroundImage(it) }
                return
            }
        } else {
            val media = PlayingHelper.instance.getCurrentMedia()
            // Playing media is used only when its source id equals this page's name. Otherwise the
            // square fallback applies.
            if (media != null && media.getSourceId() == presenter.getPageName()) {
                val recordingContainer = media.getRecordings()
                if (recordingContainer != null) {
                    applyRecordingCover(recordingContainer.recording)
                    recordingContainer.recording?.cover_image?.let { loadBackgroundImage(it) }
                    if (recordingContainer.isVideo) {
                        val recording = recordingContainer.recording
                        // A video recording without two positive sizes falls through to the square
                        // fallback.
                        if (recording.recordingWidth > 0 && recording.recordingHeight > 0) {
                            adjustLayoutForAspect(recording.recordingWidth.toFloat(), recording.recordingHeight.toFloat())
                            return
                        }
                    }
                }
            }
        }
        // Square fallback, using screen width for both sides.
        adjustLayoutForAspect(ScreenUtils2.getScreenWidth().toFloat(), ScreenUtils2.getScreenWidth().toFloat())
    }

    private fun onSoundClick() {
        playBackgroundSound()
    }

    private fun playBackgroundSound() {
        val params = LinkedHashMap<String, Any>()
        TweetTrendLogBean.CREATOR.toParams(params, presenter.tweetTrendLog)
        params.putAll(buildLogParams())
        AnalyticsTracker.getInstance().logEvent(getPage(), "sound", getSource(), params)
        // The "sound" event is logged before this check, so it is sent even when no tweet is
        // loaded.
        val tweetBean = presenter?.getTweetContainer()?.tweetBean ?: return
        when (tweetBean.tweetType) {
            "record" -> {
                tweetBean.recoding?.song?.let { song ->
                    ActivityUtils.openSongPage(this, song.title, song.id)
                }
            }
            "video" -> {
                val videos = tweetBean.videos
                if (videos != null) {
                    val bgm = videos.getOrNull(0)?.tweetBgmBean
                    if (bgm != null) {
                        // BGM type 1 opens the song's BGM page by song id. Any other type launches
                        // by smId.
                        if (bgm.bgmType == 1) {
                            bgm.songBean?.id?.let { id ->
                                DeeplinkRouter.open(this, DeepLinks.getBgmUrl(id, bgm.songBean?.title))
                            }
                        } else {
                            launchBgmRecording(bgm.smId.toString())
                        }
                    } else {
                        // A video tweet without BGM launches by its own tweet id. A null video
                        // list does nothing.
                        tweetBean.tweetId?.let { launchBgmRecording(it) }
                    }
                }
            }
            "image" -> {
                val bgm = tweetBean.bgm
                if (bgm != null) {
                    bgm.songBean?.id?.let { id ->
                        DeeplinkRouter.open(this, DeepLinks.getBgmUrl(id, bgm.songBean?.title))
                    }
                }
            }
        }
    }

    private fun loadCoverFromId() {
        launchBgmRecording(presenter.getPageName())
    }

    private fun showDownloadTipsDialog() {
        val builder = SMAlertDialog.Builder(this)
        builder.setTitle(R.string.tips)
        builder.setMessage(getString(R.string.download_tip))
        builder.setNegativeButton(getString(R.string.cancle))
        builder.setPositiveButton(getString(R.string.download_now))
        builder.setNegativeListener { dialog, which -> onDownloadCancel(dialog, which) }
        builder.setPositiveListener { dialog, which -> onDownloadConfirm(this, dialog, which) }
        builder.show()
        AnalyticsTracker.getInstance().logEventWithType("download_tips_dialog", "download", AccountManager2.getInstance().userId, mutableMapOf())
    }

    private fun onDownloadCancel(dialog: SMAlertDialog, clickInfo: DialogClickInfo) {
        dialog.dismiss()
        // Dismisses first, then logs the cancel under the current user id.
        AnalyticsTracker.getInstance().logEvent("download_tips_dialog", "cancel", AccountManager2.getInstance().userId, mutableMapOf())
    }

    private fun onDownloadConfirm(activity: ContentActivity, dialog: SMAlertDialog, clickInfo: DialogClickInfo) {
        val loadingView = LoadingView2(activity)
        // The loader cannot be cancelled by the user. It is dismissed in onResult.
        loadingView.isCancelable = false
        val pageName = activity.presenter.getPageName()
        val tweetContainer = activity.presenter.getTweetContainer()
        activity.addDisposable(
            TweetShareHelper.requestTweetShareInfo(
                pageName,
                tweetContainer?.tweetBean?.tweetType,
                tweetContainer?.tweetBean?.user?.stageName,
                object : TweetShareHelper.ShareResultCallback {
                    // This runs on success and on failure alike: the loader is dismissed, the
                    // event is logged and the tweet data is reloaded.
                    override fun onResult(success: Boolean) {
                        loadingView.dismiss()
                        AnalyticsTracker.getInstance().logEvent("download_tips_dialog", "download", AccountManager2.getInstance().userId, mutableMapOf())
                        activity.reloadTweetData()
                    }
                }
            ).execute()
        )
    }
}
