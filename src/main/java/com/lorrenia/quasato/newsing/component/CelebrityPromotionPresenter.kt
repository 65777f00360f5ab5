/*
 * Handles celebrity promotion card callbacks from the adapter and listens to state changes from
 * the AudioPlayerManager instance. Tracking callbacks add data_source to the caller's params and
 * send celebrity_page events, and navigation goes through DeeplinkRouter. For playback,
 * onSurfaceAvailable stores the surface under one fixed key, and onCoverClicked either pauses or
 * calls loadAndPlay, which opens the media and seeks to savedPosition. onStateChanged keeps
 * savedPosition current and forwards every state to the registered StateListeners. Sharing
 * requests share info first, and ShareResultCallback then dismisses the loading view and opens the
 * share sheet.
 */
package com.lorrenia.quasato.newsing.component

import android.content.Context
import android.view.Surface
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsTracker
import app.api.likeVideo
import app.api.unlikeVideo
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.event.ShowEvent
import app.lifecycle.AccountManager2
import app.player.core.AudioPlayerManager
import app.player.core.VideoPlayer
import app.rx.EventBus
import app.rx.RxSchedulers
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.toolkit.ext.subscribeDefault
import com.lorrenia.quasato.core.toolkit.ext.toUri
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.newsing.bean.CelebrityPromotionTweetModel
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.TweetShareHelper
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import telsavel.BackgroundMusicGuard
import java.util.WeakHashMap

class CelebrityPromotionPresenter(pageName: String?, sourceName: String?, private val fragmentManager: FragmentManager?) : CelebrityPromotionAdapter.PromotionInteraction, VideoPlayer.PlayerStateListener {
    /**
     * outstate true sends video_pin_like and false sends video_pin_unlike.
     */
    override fun onLikeChanged(params: MutableMap<String, Any?>, outstate: Boolean) {
        // The map is mutated in place, so the caller's map also ends up holding data_source.
        params["data_source"] = "celebrity_page"
        if (outstate) {
            AnalyticsTracker.getInstance().trackEvent("celebrity_page", "video_pin_like", null, params)
        } else {
            AnalyticsTracker.getInstance().trackEvent("celebrity_page", "video_pin_unlike", null, params)
        }
    }

    override fun onCommentTracked(params: MutableMap<String, Any?>) {
        params["data_source"] = "celebrity_page"
        AnalyticsTracker.getInstance().trackEvent("celebrity_page", "video_pin_comment", null, params)
    }

    override fun openCommentPanel(context: Context, model: CelebrityPromotionTweetModel) {
        DeeplinkRouter.route(context, DeepLinks.DeeplinkRouteUtil.getTweetUrl(tweetId = model.tweetId, showComment = true))
    }

    override fun openItemDetail(context: Context, model: CelebrityPromotionTweetModel) {
        // Record tweets also pause the controller's recording. Setting paused afterwards makes
        // stop() a no-op and makes the next loadAndPlay call start() instead of resume().
        player.pause()
        if(model.tweetBean?.tweetType == "record"){
            AudioPlayerController.getInstance().pauseRecording()
        }
        paused = true
        DeeplinkRouter.route(context, DeepLinks.DeeplinkRouteUtil.getTweetUrl(tweetId = model.tweetId))
    }

    override fun onItemClickTracked(params: MutableMap<String, Any?>) {
        params["data_source"] = "celebrity_page"
        AnalyticsTracker.getInstance().trackEvent("celebrity_page", "video_pin_card", null, params)
    }

    override fun onSurfaceDestroyed(surface: Surface) {
        player.releaseSurface(surface)
    }

    override fun onShareRequested(context: Context, model: CelebrityPromotionTweetModel, position: Int) {
        AnalyticsTracker.getInstance().trackEvent("celebrity_page", "video_pin_share", null, mapOf("sm_id" to model.tweetId))
        // Returns without any effect when there is no current activity, an item is marked invalid,
        // no bean or id exists, or no fragment manager was given.
        val activity = AccountManager2.getInstance().currentActivity ?: return
        // A missing validity flag counts as valid
        if (model.tweetBean?.valid == false || model.tweetBean?.repost?.valid == false) return
        // A repost's inner tweet is shared in place of the outer one.
        val tweetBean = model.tweetBean?.repost ?: model.tweetBean ?: return
        val tweetId = tweetBean.tweetId ?: return
        val manager = fragmentManager ?: return
        val loadingView = LoadingView2(activity)
        loadingView.isCancelable = false
        // The loading view is dismissed in ShareResultCallback.onResult, and the position goes
        // into the share log bean.
        TweetShareHelper.requestTweetShareInfo(tweetId, tweetBean.tweetType, tweetBean.user?.stageName, ShareResultCallback(loadingView, manager, tweetBean,this, position))
    }

    override fun stop() {
        StringBuilder().append("status==").append(AudioPlayerManager.getInstance().isPlaying)
        // Only the first stop after playback does any work, because paused is cleared only by
        // loadAndPlay.
        if (paused) return
        paused = true
        AudioPlayerManager.getInstance().apply {
            releasePlayer(this)
            stop()
            // Resetting the position makes the next play start from the beginning.
            savedPosition = 0
        }
    }

    fun pausePlayback() {
        // This does nothing unless audio is playing. It leaves paused unchanged, so the next
        // loadAndPlay calls resume().
        if (!AudioPlayerManager.getInstance().isPlaying) return
        AudioPlayerManager.getInstance().apply {
            // The progress is saved before pausing so that loadAndPlay's seekTo continues from the
            // same point.
            savedPosition = progress
            pause()
            releasePlayer(this)
        }
    }

    private fun loadAndPlay(model: CelebrityPromotionTweetModel) {
        EventBus.getDefault().post(ShowEvent(12))
        // A recording's URL is used when there is a recording, otherwise the first video's
        val recording = model.music?.recordings?.recording
        // A non-null recording wins. Without one, the first video's mediaUrl is used, and no
        // videos or a null URL returns before the player is touched.
        val url = if (recording == null) model.tweetBean?.videos?.getOrNull(0)?.mediaUrl else recording.media_url
        val uri = url?.toUri() ?: return
        player.addPlayerStateListener(this)
        // This is null when onSurfaceAvailable has not run yet.
        player.setSurface(surfaces[surfaceKey])
        player.open(uri, true)
        // savedPosition is 0 after stop or a resetting state, and the paused progress after
        // pausePlayback.
        player.seekTo(savedPosition)
        player.isFinished = false
        if (paused) player.start() else player.resume()
        paused = false
    }


    override fun onSurfaceAvailable(surface: Surface) {
        // The key is fixed, so each new surface replaces the previous one.
        surfaces[surfaceKey] = surface
    }

    override fun onLiked(context: Context, model: CelebrityPromotionTweetModel) {
        // A null bean or flag counts as not liked, so likeVideo is called. A missing tweetId is
        // passed as an empty string.
        var liked = model.tweetBean?.isLiked == true
        (if (liked) { unlikeVideo(model.tweetId.orEmpty())} else { likeVideo(model.tweetId.orEmpty())})
            .observeOn(RxSchedulers.mainThread())
            .subscribeDefault()
    }

    override fun onStateChanged(mp: VideoPlayer, state: Int) {
        StringBuilder().append("status== ").append(state)
        BackgroundMusicGuard.checkNow()
        // States -1 and 31 reset the saved position, 23 records the current progress, and any
        // other state leaves it unchanged.
        when (state) {
            -1 -> {
                savedPosition = 0
            }
            23 -> {
                savedPosition = player.progress
            }
            31 -> {
                savedPosition = 0
            }
        }
        // Listeners receive every state, with fullscreen left at its default of true.
        stateListeners.forEach {
            it.onPlayerStateChanged(state)
        }
    }

    private var surfaceKey = "promotion_tweet_key"
    private val surfaces = WeakHashMap<String, Surface>()
    /**
     * The player is the instance returned by getInstance, so other users of that manager see the
     * same state.
     */
    private val player = AudioPlayerManager.getInstance()
    private var savedPosition: Long = 0
    /**
     * True after stop() or openItemDetail, false after loadAndPlay. It decides whether stop() acts
     * and whether playback uses start() or resume().
     */
    private var paused = false
    private val stateListeners = ArrayList<StateListener>()
    private var pageName: String? = ""
    private var sourceName: String? = ""

    init {
        this.pageName = pageName
        this.sourceName = sourceName
    }


    override fun setVideoSizeListener(listener: VideoPlayer.VideoSizeListener) {
        player.addVideoSizeListener(listener)
    }

    override fun setPlayCompletionListener(stateListener: StateListener) {
        // Listeners only accumulate. Nothing here removes them.
        this.stateListeners += stateListener
    }

    override fun onCoverClicked(model: CelebrityPromotionTweetModel) {
        AnalyticsTracker.getInstance().trackEvent("celebrity_page", "video_pin_play", null, mapOf(
                "sm_id" to model.tweetId
        ))
        // Player state 21 leads to pausePlayback, and every other state reloads and plays the
        // model.
        if (player.state == 21) {
            pausePlayback()
        } else {
            loadAndPlay(model)
        }
    }

    interface StateListener {
        fun onPlayerStateChanged(state: Int, fullscreen: Boolean = true)
    }


    /**
     * Holds the presenter to read its pageName for the log bean when the share info request
     * finishes.
     */
    class ShareResultCallback(
        private val loadingView: LoadingView2,
        private val fragmentManager: FragmentManager,
        private val tweetBean: TweetBean,
        private val presenter: CelebrityPromotionPresenter,
        private val position: Int
    ) : TweetShareHelper.ShareResultCallback {
        override fun onResult(valid: Boolean) {
            // The loading view is dismissed before the sheet opens, whatever the result.
            loadingView.dismiss()
            ShareDialogHelper.showShareSheet(fragmentManager, tweetBean.tweetId.orEmpty(), tweetBean, false, true,
                    trendLogBean = TweetTrendLogBean(presenter.pageName, presenter.pageName, position.toString(), tweetBean.grade, tweetBean.rInfo, null),
                    shareListener = null)
        }

    }
}
