/*
 * Runs a music recording on a feed card through a pooled player and drives a reward ring on the
 * card. Every player call goes through the `player` getter, which returns the pool's current
 * player only when it holds this card's media. When another card owns playback, those calls
 * therefore do nothing. Selection registers this fragment and a `RewardHelper` as player
 * listeners, and unselection pauses, removes them and may rewind. `onStateChanged` turns player
 * status codes into progress-bar status, the play, loading and error views, keep-screen-on and
 * tracking. The ring views exist only when the host activity implements `AtUserModel`; otherwise
 * the ring methods do nothing.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback as b_2
import bi0.MuteEvent
import bus.RxBus
import com.bumptech.glide.Glide
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.quasato.core.toolkit.LocalCache
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.player.exo.ExoMediaManager
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.player.MediaPlayerCore as MediaPlayerImpl
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.trend.mixfeed.MixFeedListener as AtUserModel
import com.lorrenia.quasato.trend.mixfeed.PublishViewModel
import com.lorrenia.quasato.trend.mixfeed.bean.BaseFeedItemModel
import com.lorrenia.quasato.trend.mixfeed.view.MusicSquareGoldNumView
import com.lorrenia.quasato.trend.mixfeed.view.MusicSquareRingProgress
import com.lorrenia.starmakerapp.R
import reward.RewardHelper
import playitem.PlayerItemFactory
import imageload.ImageLoadScope
import com.lorrenia.quasato.player.VirtualPlayerPool as FeedPlayerPool
import drawable.AnimatedImageDrawable
import screen.TranslateDefaults
import com.bumptech.glide.request.target.ImageViewTarget as ImageTarget

/**
 * P is the tweet view model type and Z the feed item model wrapping it; subclasses supply the
 * TextureView that the pool is prepared with.
 */
abstract class MixFeedItemMusicBasePlayFragment<P : TrendBaseTweetViewModel, Z : BaseFeedItemModel<P>> : MixFeedItemRecordBaseFragment<P, Z>(), PublishViewModel, MediaPlayer.MediaStateListener, MediaPlayer.PlayerEventListener {

    companion object {
        /**
         * Static, so one flag covers every card; when true, selecting a card starts playback even
         * with ear-back off, and resuming a muted card posts an unmute event.
         */
        private var sBlockPlay = false

        fun setBlockPlay(blockPlay: Boolean) {
            sBlockPlay = blockPlay
        }
    }

    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Posted 200 ms after status 11 and checks again that the player is still loading, so a short
     * load never shows the loading view; `onUnselect` and every other status cancel or hide it.
     */
    private val mHideRunnable = Runnable {
        player?.takeIf { it.isLoading() }?.let {
            getBinding().loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * While false, `onProgressDragStopped` records a play start before switching the pool;
     * `onStayStart` clears it before calling super.
     */
    private var mNeedsReset = false
    /**
     * Set by `onOpenDetailAction` and checked on each later selection.
     */
    private var mPendingReward = false

    private var mDeselected = false
    private var mRingProgress: MusicSquareRingProgress? = null
    private var mCoverImage: ImageView? = null
    private var mGoldNumView: MusicSquareGoldNumView? = null
    private var mRingContainer: View? = null

    /**
     * `mPlayStartTime` holds the wall-clock start of the current playing stretch, or 0 when none
     * is open; `mPlayedMillis` sums the closed stretches.
     */
    private var mPlayedMillis = 0L
    private var mPlayStartTime = 0L

    abstract fun getTextureView(): TextureView? // 播放器Texture精灵

    private val mRewardHelper: Lazy<RewardHelper> = lazy {
        createRewardHelper()
    }

    private val rewardHelper: RewardHelper
        get() = mRewardHelper.value

    /**
     * Evaluated again on every access and not cached: it builds a fresh item and yields null
     * unless the pool's current player reports the same media.
     */
    private val player: MediaPlayerImpl?
        get() = FeedPlayerPool.getInstance().currentPlayer().takeIf { player -> player.isSameMedia(buildPlayItem()) }

    /**
     * Returns null when the bean, the tweet or the factory result is missing; a missing index is
     * passed as -1, and the item carries the prelude skip and the current tracking params.
     */
    open fun buildPlayItem(): MediaEntity? {
        return currentBean?.data?.realTweet?.let {
            PlayerItemFactory.fromTweet(it)?.let { entity ->
                PlayerItemFactory.withPosition(entity, currentBean?.index ?: -1)?.also { newEntity ->
                    PlayerItemFactory.setSkipPrelude(newEntity, skipPreludeTime)
                    PlayerItemFactory.setTrackingParams(newEntity, buildTrackingParams())
                }
            }
        }
    }

    // 有歌词偏移时不跳过前奏
    private val skipPreludeTime: Long
        get() = if ((currentBean?.data?.realTweet?.recoding?.lyricStartOffsetTime ?: 0L) <= 0L) {
            // Example: an offset of 0 with sing_start_time 30000 gives a skip of 30000; an offset
            // of 500 gives 0.
            getSongBean()?.sing_start_time?.toLong() ?: 0L
        } else {
            0L
        }

    /**
     * False when this card does not own the player, or when that player is ready but paused.
     */
    open fun isPlayingReady(): Boolean {
        return player?.let {
            it.isReady && it.isPlaying
        } ?: false
    }

    override fun onContentViewCreated(savedInstanceState: Bundle?) {
        super.onContentViewCreated(savedInstanceState)
        // All status views start hidden until a selection or a player state shows them.
        getBinding().ivPlay.visibility = View.GONE
        getBinding().loadingView.visibility = View.GONE
        getBinding().ivError.visibility = View.GONE
        getBinding().progressBar.visibility = View.GONE
        if (activity is AtUserModel) {
            LocalCache.run {
                getBinding().run {
                    // The listener is set before `inflate()`, so `bindRingView` receives the
                    // inflated views in the same call.
                    layoutReward.stubReward.setOnInflateListener { stub, inflated ->
                        bindRingView(stub, inflated)
                    }
                    layoutReward.stubReward.inflate()
                }
            }
        }
    }

    /** Binds the card's player views to its item; runs with the card's [bindData]. */
    open fun bindPlayerItem() {}

    /**
     * The base binding runs first, so `bindPlayerItem` sees the updated bean.
     */
    override fun bindData() {
        super.bindData()
        bindPlayerItem()
    }

    /**
     * These params feed the reward helper, state tracking and error tracking, so each of them
     * carries the prelude skip.
     */
    override fun buildTrackingParams(): MutableMap<String, Any?> {
        return super.buildTrackingParams().also { params ->
            params["skip_prelude"] = skipPreludeTime
        }
    }

    override fun isCardTrackable(): Boolean {
        return true
    }

    /**
     * Example: 0.25 with a duration of 200000 seeks to 50000; nothing happens unless the owned
     * player is ready.
     */
    override fun seekToPercent(progressPercent: Float) {
        player?.takeIf { it.isReady }?.let { player ->
            player.seekTo((progressPercent * player.getDuration()).toLong())
        }
    }

    open fun seekToProgress(progress: Long) {
        player?.takeIf { it.isReady }?.let { player ->
            player.seekTo(progress)
        }
    }

    override fun getPlayTime(): Long = player?.progress ?: 0

    /** [getPlayTime] under the name the template card reads it by. */
    fun getPlayProgress(): Long = getPlayTime()

    override fun getDuration(): Long {
        return player?.getDuration() ?: 0L
    }

    /**
     * Scales the recording's duration by 1000, so 185 becomes 185000; a missing duration gives 0.
     */
    override fun getSmDurationMs(): Long {
        return (currentBean?.data?.realTweet?.recoding?.recording?.duration ?: 0) * 1000L
    }

    override fun isAutoScrollActive(): Boolean {
        // Auto-scroll is off when the fragment is detached or a fragment tagged "smShare" is
        // showing.
        return if (isAdded && parentFragmentManager.findFragmentByTag("smShare") == null) {
            super.isAutoScrollActive()
        } else {
            false
        }
    }


    override fun getTweetId(): String? {
        return currentBean?.data?.tweetBean?.tweetId
    }

    override fun onUnselect(isUnSelect: Boolean) {
        super.onUnselect(isUnSelect)
        mDeselected = true
        // Captured once, so the same instance that is paused here is the one rewound below, even
        // if the pool changes.
        val currentPlayer = player
        currentPlayer?.also { player ->
            player.pause()
            player.removeStateListener(this)
            player.removeErrorListener(this)
            player.removeProgressListener(rewardHelper)
            player.removeStateListener(rewardHelper)
            player.removeBufferingListener(rewardHelper)
            player.removeSeekListener(rewardHelper)
            player.removeRenderListener(rewardHelper)
            player.removeErrorListener(rewardHelper)
        }
        getBinding().ivPlay.visibility = View.GONE
        // Cancels a pending loading-view reveal so it cannot appear after the card has left.
        mHandler.removeCallbacks(mHideRunnable)
        getBinding().loadingView.visibility = View.GONE
        getBinding().ivError.visibility = View.GONE
        getBinding().progressBar.visibility = View.GONE
        getBinding().progressBar.clearAnimation()
        setKeepScreenOn(false)
        if (isUnSelect) {
            // Only a full unselect rewinds, and it goes to the prelude skip point, not to 0.
            currentPlayer?.seekTo(skipPreludeTime) // 将播放时间重置为起始
        }
    }

    /**
     * Sets both channels to 0 or 1; does nothing when another card owns the player.
     */
    override fun applyMuteState(isMute: Boolean) {
        if (isMute) {
            player?.setVolume(0f, 0f)
        } else {
            player?.setVolume(1f, 1f)
        }
    }

    override fun onStayStart() {
        mNeedsReset = false
        super.onStayStart()
    }

    override fun onSelectChanged(isSelect: Boolean) {
        super.onSelectChanged(isSelect)

        // Refreshed on every selection because the params depend on the current bean.
        rewardHelper.setTrackingParams(buildTrackingParams())
        playerViewModel.onSelected()

        // Set by `onOpenDetailAction`, so the next selection syncs progress from the mini player.
        if (mPendingReward) {
            restorePlayback()
        }

        //选中item后 如果耳机开关关闭 则显示wanplay提示
        if (SMRecordDataUtils.getInstance().isEarBackOn(context) || sBlockPlay) {
            // With ear-back on or play blocked, selection starts playback at once; otherwise the
            // play icon shows unless already playing.
            onProgressDragStopped()
        } else {
            getBinding().ivPlay.visibility = if (player?.isPlaying == true) View.GONE else View.VISIBLE
        }
        // Each of these calls reads `player` again, so the listeners attach only if this card owns
        // the player at that moment.
        player?.addStateListener(this)
        player?.addErrorListener(this)
        player?.addErrorListener(rewardHelper)
        player?.addProgressListener(rewardHelper)
        player?.addBufferingListener(rewardHelper)
        player?.addSeekListener(rewardHelper)
        player?.addStateListener(rewardHelper)
    }

    /**
     * Returns null when there is no current playlist or it lacks this recording; otherwise it
     * seeks the card to the mini player's progress and returns whether the mini player was playing
     * beforehand.
     */
    open fun restorePlayback(): Boolean? {
        val wasReady = PlayerManager.getInstance().isPlaying()
        PlayerHelper.getPlaySource()
        val miniPlayer = PlaylistManager.getCurrentPlaylist()
        if (miniPlayer != null) {
            val recordingId = currentBean?.data?.realTweet?.recoding?.recording?.id ?: ""
            if (miniPlayer.contains(recordingId)) {
                seekToProgress(PlayerManager.getInstance().getProgress())
                return wasReady
            }
        }
        return null
    }

    override fun onFirstPreload(hasFirstPreloaded: Boolean) {
        super.onFirstPreload(hasFirstPreloaded)
        buildPlayItem()?.let {
            // Warms up this card's item in the pool with the subclass's texture, ahead of
            // selection.
            FeedPlayerPool.getInstance().prepare(it, getTextureView())
        }
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        buildPlayItem()?.let {
            // Lets the pool drop this card's item when the view goes.
            FeedPlayerPool.getInstance().discard(it)
        }
    }

    override fun showGold(gold: Int) {
        mRingContainer?.visibility = View.VISIBLE
        // The ring restarts empty and the gold count is formatted into the shared string.
        mRingProgress?.setProgress(0f)
        mGoldNumView?.text = ResourceUtils.getString(SharedR.string.rL, gold)
    }

    /** A tap on the play area toggles the play. */
    override fun onPlayClickedAction() = onResumePlay()

    /** The detail page opened plays on from the card's position (the mini player is moved there). */
    override fun onOpenDetailAction() {
        // Starts the retry loop from now, so its 1500 ms window begins here.
        playRecordingWhenReady(System.currentTimeMillis())
        mPendingReward = true
        RxBus.getInstance().post(MuteEvent(false, 5))
    }

    override fun updateRingProgress(progress: Float) {
        mRingProgress?.setProgress(progress)
    }

    override fun hideRing() {
        mRingContainer?.visibility = View.INVISIBLE
    }


    override fun onResumePlay() {
        player?.let {
            // Toggles: a playing owned player pauses and shows the play icon; otherwise, owned or
            // not, it may unmute and then starts through the pool.
            it.takeIf {
                it.isPlaying
            }?.let {
                it.pause()
                getBinding().ivPlay.visibility = View.VISIBLE
            } ?: run {
                if (isMuted() && (!SMRecordDataUtils.getInstance().isEarBackOn(context) || sBlockPlay)) {
                    RxBus.getInstance().post(MuteEvent(false, 5))
                }
                onProgressDragStopped()
                getBinding().ivPlay.visibility = View.GONE
            }
        } ?: kotlin.run {
            if (isMuted() && (!SMRecordDataUtils.getInstance().isEarBackOn(context) || sBlockPlay)) {
                RxBus.getInstance().post(MuteEvent(false, 5))
            }
            onProgressDragStopped()
            getBinding().ivPlay.visibility = View.GONE
        }
    }

    override fun onProgressDragStopped() {
        // Play-start tracking is skipped while a reset is pending.
        if (!mNeedsReset) {
            val tweetBean = currentBean?.data
            playerViewModel.trackPlayStart(tweetBean?.tweetId)
        }
        buildPlayItem()?.let {
            FeedPlayerPool.getInstance().switchOn(it)
        }
        // Reapplies mute after switching, so the newly owned player follows the current mute
        // state.
        applyMuteState(isMuted())
    }

    override fun onStateChanged(mp: MediaPlayer, status: Int) {
        when (status) {
            -1 -> {
                getBinding().progressBar.setStatus(1)
            }

            // A duration of 0 or less picks progress status 1, a positive one status 3.
            11 -> {
                if (mp.getDuration() <= 0L) {
                    getBinding().progressBar.setStatus(1)
                } else {
                    getBinding().progressBar.setStatus(3)
                }
            }

            23 -> {
                (activity as? AtUserModel)?.onPausePlay(this)
                getBinding().ivPlay.visibility = View.VISIBLE
                getBinding().progressBar.setStatus(2)
            }

            else -> {
                // Status 0 leaves the progress bar and the error icon as they were.
                if (status != 0) {
                    getBinding().progressBar.setStatus(0)
                }
                getBinding().ivPlay.visibility = View.GONE
            }
        }
        // The screen stays on only for statuses 11 and 21.
        if (status == 11 || status == 21) {
            setKeepScreenOn(true)
        } else {
            setKeepScreenOn(false)
        }
        if (status == 12) {
            (activity as? AtUserModel)?.onPrepared(this)
        }
        if (status == 21) {
            mPlayStartTime = System.currentTimeMillis()
            (activity as? AtUserModel)?.onStartPlay(this)
        } else if (mPlayStartTime != 0L) {
            // Example: a start at 1000 and the next state at 6000 adds 5000, then closes the
            // stretch.
            mPlayedMillis += System.currentTimeMillis() - mPlayStartTime
            mPlayStartTime = 0L
        }
        if (status == 11) {
            mHandler.postDelayed(mHideRunnable, 200)
        } else {
            getBinding().loadingView.visibility = View.GONE
        }

        if (status == -1) {
            getBinding().ivError.visibility = View.VISIBLE
            ToastUtils.show(SharedR.string.M40)
        } else if (status != 0) {
            getBinding().ivError.visibility = View.GONE
        }
        if (status == 31) {
            mp.seekTo(0L)
            // Example: duration 10000 with skip 8000 leaves 2000, at most 3000, so it replays;
            // with duration 60000 and auto-scroll active it pauses at the start.
            if (mp.getDuration() - skipPreludeTime <= 3000L || !isAutoScrollActive()) {
                mp.resume()
            } else {
                mp.pause()
            }
        }

        if (status == 12 || status == 21 || status == 23) {
            val params = buildTrackingParams()
            val player = mp.getStreamInfo()
            // Bitrate is null when the player gives no stream info.
            params["bitrate"] = player?.getBitrate()
            params["bandwidth"] = ExoMediaManager.getBandwidth()
            playerViewModel.trackPlayerState(params)
        }
    }

    override fun onReward() {
        // Fills the ring, swaps the cover image and makes the cover forward taps with the tweet id
        // to the host activity.
        mRingProgress?.setProgress(1f)
        mCoverImage?.let { imageView ->
            imageView.context?.takeIf { isValidContext(it) }?.let { Glide.with(it) }?.asDrawable()
                    ?.load(R.drawable.R4)?.into(imageView)
        }
        mCoverImage?.setOnClickListener { v ->
            (activity as? AtUserModel)?.onBagClick(currentBean?.data?.tweetBean?.tweetId, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper at destroy; the lazy getter creates it first if it was never used.
        rewardHelper.release()
    }

    override fun onError(mp: MediaPlayer, ex: Throwable) {
        val params = buildTrackingParams()
        val player = mp.getStreamInfo()
        params["bitrate"] = player?.getBitrate()
        params["bandwidth"] = ExoMediaManager.getBandwidth()
        playerViewModel.trackPlayerError(params, ex)
    }

    /**
     * Applies to the activity's window; does nothing when detached.
     */
    private fun setKeepScreenOn(keep: Boolean) {
        LocalCache.run {
            activity?.window?.let {
                TranslateDefaults.keepScreenOn(it, keep)
            }
        }
    }

    override fun showDefaultCover() {
        mRingContainer?.visibility = View.VISIBLE
        mRingProgress?.setProgress(1f)
        mCoverImage?.let { imageView ->
            imageView.context?.takeIf { isValidContext(it) }?.let { Glide.with(it) }?.load(R.drawable.W4)
                    ?.into(imageView)
        }
        // The count is cleared while the ring stays visible and full.
        mGoldNumView?.text = ""
    }

    // 1.5秒内每50ms重试, 直到迷你播放器进度与当前卡片一致
    private fun playRecordingWhenReady(requestTime: Long) {
        // Example: a request at 10000 stops retrying once the clock passes 11500.
        if (System.currentTimeMillis() - requestTime > 1500L) {
            return
        }
        val lastSelectedPlaylist = PlaylistManager.getCurrentPlaylist() ?: return
        val recordingId = currentBean?.data?.realTweet?.recoding?.recording?.id ?: ""
        // Only acts when the mini player's playlist holds this recording; otherwise the loop ends
        // at once.
        if (lastSelectedPlaylist.contains(recordingId)) {
            PlayerManager.getInstance().pause()
            PlayerManager.getInstance().seekTo(true, getPlayTime())
            PlayerManager.getInstance().stop()
            // Retries every 50 ms while the mini player's progress still differs from this card's
            // play time.
            if (PlayerManager.getInstance().getProgress() != getPlayTime()) {
                mHandler.postDelayed({ playRecordingWhenReady(requestTime) }, 50L)
            }
        }
    }

    private fun bindRingView(stub: ViewStub?, inflated: View?) {
        mRingContainer = inflated
        // These fields stay null when the stub is never inflated, and every ring method checks for
        // that.
        mRingProgress = inflated?.findViewById(R.id.`is`)
        mCoverImage = inflated?.findViewById(R.id.Qv)
        mGoldNumView = inflated?.findViewById(R.id.Xa)
    }

    /**
     * `onAnimalEnd` runs only if the loaded drawable is an `AnimatedImageDrawable`; for any other
     * drawable it is never called.
     */
    override fun playGiftAnimation(onAnimalEnd: () -> Unit) {
        mCoverImage?.let { cover ->
            cover.context?.takeIf { isValidContext(it) }?.let { Glide.with(it) }?.asDrawable()?.load(R.drawable.X4)?.also { requestBuilder ->
                ImageLoadScope.run {
                    requestBuilder.into(
                            CoverLoadTarget(
                                    imageView = cover,
                                    onAnimalEnd = onAnimalEnd
                            )
                    )
                }
            }
        }
    }

    private fun createRewardHelper(): RewardHelper {
        return RewardHelper()
    }

    override fun updatePlayProgress(currentProgress: Long, duration: Long) {
        super.updatePlayProgress(currentProgress, duration)
        (activity as? AtUserModel)?.onProgressChange(this)
    }

    /**
     * Sets the loaded drawable itself, and starts an animated one once with an end callback.
     */
    class CoverLoadTarget(private val imageView: ImageView, private val onAnimalEnd: () -> Unit) : ImageTarget<Drawable>(imageView) {

        override fun setResource(resource: Drawable?) {
            resource?.let {
                imageView.setImageDrawable(it)
                if (it is AnimatedImageDrawable) {
                    // A loop count of 1 makes the end callback fire after one pass.
                    it.setLoopCount(1)
                    it.start()
                    it.registerAnimationCallback(CoverLoadCallback(onAnimalEnd))
                }
            }
        }

        class CoverLoadCallback(private val onAnimalEnd: () -> Unit) : b_2() {
            override fun onAnimationEnd(drawable: Drawable?) {
                // Fires once the single loop set in `setResource` finishes.
                onAnimalEnd.invoke()
            }
        }
    }
}
