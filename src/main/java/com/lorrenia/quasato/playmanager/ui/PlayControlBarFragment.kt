/*
 * Runs a mini-player control bar that shows the current track's cover, a 0–200 seek bar and mode,
 * previous, play, next and like buttons on top of the shared AudioPlayerController and the
 * PlayingHelper queue. onStart pulls the whole state from those singletons, onResume starts a 100
 * ms timer that moves the seek bar and onPause disposes it. The RxBus subscriptions made in
 * onViewCreated keep icons, cover and heart in step with playback in between. Button taps call the
 * player or queue, and a seek drag pauses playback at touch start and converts the bar value back
 * to a position on release.
 */
package com.lorrenia.quasato.playmanager.ui

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setPressedAlpha as setPressAlpha
import com.lorrenia.quasato.core.toolkit.ext.startRotateAnimation
import com.lorrenia.quasato.core.toolkit.ext.subscribeSafely
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.general.view.STSeekBar
import com.lorrenia.quasato.view.animView.HeartView
import disposal.SubscriptionHandle
import imageloader.ImageLoader
import interaction.LikeEvent
import like.LikeChangedEvent
import like.LikeRequests
import app.session.LoginSource
import playerevent.PlayListEvent
import playerevent.PlayModeEvent
import playerevent.PlayStateEvent
import playerevent.PlayerSwitchedEvent
import playerevent.PlaybackPausedEvent
import playlist.MediaSourceEntity
import playlist.PlayingHelper
import reactive.Observable2
import rxbus.RxBus
import rxbus.io
import schedulers.RxSchedulers
import throttle.ClickThrottle
import java.util.concurrent.TimeUnit

class PlayControlBarFragment : BaseFragment() {
    private val ivCover by bindView<ImageView>(R.id.iv_cover)
    private val sbPlay by bindView<STSeekBar>(R.id.sb_play)
    private val ivMode by bindView<ImageView>(R.id.iv_mode)
    private val ivPre by bindView<ImageView>(R.id.iv_pre)
    private val ivPlay by bindView<ImageView>(R.id.iv_play)
    private val ivNext by bindView<ImageView>(R.id.iv_next)
    private val ivLike by bindView<HeartView>(R.id.iv_like)

    /**
     * Handle of the progress polling subscription: created in onResume and disposed in onPause, so
     * the seek bar is only polled while the fragment is resumed.
     */
    private var timerDisposable: SubscriptionHandle? = null
    /**
     * Records whether playback was running when a drag began, so onSeekStop resumes only if it
     * was.
     */
    private var resumeAfterSeek = false
    /**
     * True while the user drags the seek bar; updateProgress skips writes meanwhile so the timer
     * does not pull the thumb away from the finger.
     */
    private var isSeeking = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_play_manager_control, container, false)

    override fun onPause() {
        super.onPause()
        timerDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        startProgressTimer()
    }

    override fun onStart() {
        // Refreshes every control from the current player and queue state each time the fragment
        // starts, so the bar shows the real state whenever it becomes visible.
        super.onStart()
        updateControlsEnabled()
        updateCover()
        updateLikeButton()
        updateModeIcon()
        updatePlayIcon()
    }

    override fun onStop() {
        super.onStop()
        // Stops the cover rotation while stopped; the next onStart restarts it through
        // updatePlayIcon if audio is playing.
        ivCover.clearAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and bus subscriptions are set up once per created view; the subscriptions are
        // handed to addDisposable from BaseFragment.
        bindListeners()
        bindEvents()
    }

    private fun startProgressTimer() {
        // Fires on the main thread every 100 ms, so the bar gets about ten progress updates per
        // second.
        timerDisposable = Observable2.interval(100, TimeUnit.MILLISECONDS).observeOn(RxSchedulers.mainThread()).subscribe {
            updateProgress()
        }
    }

    /**
     * An empty queue hides the seek bar, disables and dims the buttons to half opacity and resets
     * the heart without animation. The cover is only dimmed, not disabled; onListTap does its own
     * check.
     */
    private fun updateControlsEnabled() {
        if (!PlayingHelper.isEmpty()) {
            sbPlay.visibility = View.VISIBLE
            ivNext.isEnabled = true
            ivPre.isEnabled = true
            ivPlay.isEnabled = true
            ivMode.isEnabled = true
            ivLike.isEnabled = true
            ivCover.alpha = 1f
            ivNext.alpha = 1f
            ivPre.alpha = 1f
            ivPlay.alpha = 1f
            ivMode.alpha = 1f
            ivLike.alpha = 1f
        } else {
            sbPlay.visibility = View.GONE
            ivNext.isEnabled = false
            ivPre.isEnabled = false
            ivPlay.isEnabled = false
            ivMode.isEnabled = false
            ivLike.isEnabled = false
            ivCover.alpha = 0.5f
            ivNext.alpha = 0.5f
            ivLike.setState(HeartView.HeartAnimState.UNLIKE, false)
            ivPre.alpha = 0.5f
            ivPlay.alpha = 0.5f
            ivMode.alpha = 0.5f
            ivLike.alpha = 0.5f
        }
    }

    private fun updateLikeButton() {
        // Falls back to the first queue item when nothing is current, so the heart matches the
        // track that playDefaultList would start; an empty queue shows UNLIKE.
        val playItem = PlayingHelper.getCurrent() ?: if (PlayingHelper.getCount() > 0) PlayingHelper.getAt(0) else null
        if (playItem != null) {
            if (playItem.isLiked) {
                ivLike.setState(HeartView.HeartAnimState.LIKE, false)
            } else {
                ivLike.setState(HeartView.HeartAnimState.UNLIKE, false)
            }
        } else {
            ivLike.setState(HeartView.HeartAnimState.UNLIKE, false)
        }
    }

    private fun updateModeIcon() {
        // A mode outside these three leaves the previous icon in place.
        when (PlayingHelper.getPlayMode()) {
            PlayingHelper.PlayMode.SEQUENCE -> ivMode.setImageResource(R.drawable.icon_miniplayer_mode_loop)
            PlayingHelper.PlayMode.SINGLE_REPEAT -> ivMode.setImageResource(R.drawable.icon_miniplayer_mode_single)
            PlayingHelper.PlayMode.SHUFFLE -> ivMode.setImageResource(R.drawable.icon_miniplayer_mode_random)
            else -> {
            }
        }
    }

    private fun updatePlayIcon() {
        // The button shows pause while audio plays, and the cover rotation is started or stopped
        // together with it.
        if (AudioPlayerController.getInstance().isPlaying) {
            ivPlay.setImageResource(R.drawable.icon_miniplayer_pause_black)
            startCoverAnimation()
        } else {
            ivPlay.setImageResource(R.drawable.icon_miniplayer_play_black)
            stopCoverAnimation()
        }
    }

    private fun updateCover() {
        // Uses the same fallback to the first queue item as updateLikeButton; with an empty queue
        // the cover image is cleared.
        val playItem = PlayingHelper.getCurrent() ?: if (PlayingHelper.getCount() > 0) PlayingHelper.getAt(0) else null
        if (playItem != null) {
            ImageLoader.with(this).load(playItem.coverUrl).centerCrop().dontAnimate().into(ivCover)
        } else {
            ivCover.setImageDrawable(null)
        }
    }

    private fun startCoverAnimation() {
        ivCover.startRotateAnimation(6000)
    }

    private fun stopCoverAnimation() {
        ivCover.clearAnimation()
    }

    /**
     * Maps position linearly onto the bar's 0–200 range. For example, position 45000 of duration
     * 180000 gives 45000/180000*200 = 50. It is skipped when duration is not positive, which also
     * avoids dividing by zero, and while dragging.
     */
    private fun updateProgress() {
        val duration = AudioPlayerController.getInstance().duration()
        if (duration > 0 && !isSeeking) sbPlay.progress = (AudioPlayerController.getInstance().position().toFloat() / duration * 200).toInt()
    }

    private fun bindListeners() {
        ivMode.setOnClickListener { onModeTap() }
        ivMode.setPressAlpha()
        ivPre.setOnClickListener { onPreTap() }
        ivPre.setPressAlpha()
        ivPlay.setOnClickListener { onPlayTap() }
        ivPlay.setPressAlpha()
        ivNext.setOnClickListener { onNextTap() }
        ivNext.setPressAlpha()
        ivLike.setOnClickListener {
            // Liking requires a login; the guard emits whether the user is logged in and onLikeTap
            // runs only on true.
            LoginGuard(activity).checkLogin(false, LoginSource.LIKE).subscribe { isLogin ->
                if (isLogin) {
                    onLikeTap()
                }
            }
        }
        ivCover.setOnClickListener { onListTap() }
        // 200 is the scale shared with updateProgress and onSeekStop; all three must change
        // together.
        sbPlay.max = 200
        sbPlay.secondaryProgress = 0
        isSeeking = false
        sbPlay.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                onSeekStart()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                onSeekStop()
            }

            // Intermediate values are ignored; the position is applied only when the drag ends.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }
        })
        sbPlay.clickableProgress = true
    }

    /**
     * Used by the play, next and previous taps when the queue has items but no track is current.
     */
    private fun playDefaultList() {
        // 从头播放当前列表
        PlayerHelper.play(PlayingHelper.getPlayList(), 0, PlayExtras.fromLogRecord(LogRecordBean("player_list", "", 0)), null)
    }

    private fun onListTap() {
        // Opens the playlist only when a track is current and the tap is not a rapid repeat.
        if (PlayingHelper.getCurrent() != null && !ClickThrottle.isFastClick()) {
            PlayerHelper.openPlayList(context, "player_list")
        }
    }

    /**
     * Sets the heart at once, with animation, before the request completes, then sends like or
     * unlike on the io scheduler. The item's own like flag is not touched here; the
     * LikeChangedEvent and LikeEvent handlers update it. The action is reported even when no item
     * was found.
     */
    private fun onLikeTap() {
        val playItem = PlayingHelper.getCurrent() ?: if (PlayingHelper.getCount() > 0) PlayingHelper.getAt(0) else null
        if (playItem != null) {
            if (playItem.isLiked) {
                // 已喜欢，正要执行取消喜欢
                ivLike.setState(HeartView.HeartAnimState.UNLIKE, true)
                subscribeSafely(LikeRequests.unlike(playItem.getObjectId(), playItem.getSmId()).compose(io()))
            } else {
                // 未喜欢，正要执行喜欢
                ivLike.setState(HeartView.HeartAnimState.LIKE, true)
                subscribeSafely(LikeRequests.like(playItem.getObjectId(), playItem.getSmId()).compose(io()))
            }
        }
        reportPlayerAction(playItem, "like")

    }

    private fun onModeTap() {
        // Cycles SEQUENCE to SINGLE_REPEAT to SHUFFLE and back to SEQUENCE; any other mode is left
        // unchanged.
        when (PlayingHelper.getPlayMode()) {
            PlayingHelper.PlayMode.SEQUENCE -> {
                PlayingHelper.setPlayMode(PlayingHelper.PlayMode.SINGLE_REPEAT)
            }
            PlayingHelper.PlayMode.SINGLE_REPEAT -> {
                PlayingHelper.setPlayMode(PlayingHelper.PlayMode.SHUFFLE)
            }
            PlayingHelper.PlayMode.SHUFFLE -> {
                PlayingHelper.setPlayMode(PlayingHelper.PlayMode.SEQUENCE)
            }
            else -> {
            }
        }
        // Reads the mode back from PlayingHelper, so the tip and icon show what was actually
        // stored.
        showModeTip(PlayingHelper.getPlayMode())
        updateModeIcon()
        reportPlayerAction(null, "mode")
    }

    private fun onPlayTap() {
        // Does nothing on an empty queue; with items but no current track it starts the list from
        // the first item.
        if (PlayingHelper.getCount() > 0) {
            if (PlayingHelper.getCurrent() == null) {
                playDefaultList()
            } else if (AudioPlayerController.getInstance().isPlaying) {
                AudioPlayerController.getInstance().pause()
            } else {
                AudioPlayerController.getInstance().play()
            }
        }
    }

    private fun onNextTap() {
        // Only acts when the queue reports a next item; otherwise the tap is ignored.
        if (PlayingHelper.hasNext()) {
            if (PlayingHelper.getCurrent() == null) {
                playDefaultList()
            } else {
                AudioPlayerController.getInstance().next(AudioPlayerController.SwitchType.SWITCH)
            }
        }
    }

    private fun onPreTap() {
        // Only acts when the queue reports a previous item, mirroring onNextTap.
        if (PlayingHelper.hasPrevious()) {
            if (PlayingHelper.getCurrent() == null) {
                playDefaultList()
            } else {
                AudioPlayerController.getInstance().previous(AudioPlayerController.SwitchType.SWITCH)
            }
        }
    }

    private fun showModeTip(playMode: PlayingHelper.PlayMode) {
        // Shows a short toast naming the new mode; other modes show nothing.
        when (playMode) {
            PlayingHelper.PlayMode.SEQUENCE -> showShortRes(R.string.player_change_mode_loop_tip)
            PlayingHelper.PlayMode.SHUFFLE -> showShortRes(R.string.player_change_mode_shuffle_tip)
            PlayingHelper.PlayMode.SINGLE_REPEAT -> showShortRes(R.string.player_change_mode_single_tip)
            else -> {
            }
        }
    }

    /**
     * Each bus event is observed on the main thread before touching views. A track switch
     * refreshes the cover and heart, play state or pause changes refresh the play icon, and a
     * playlist change refreshes the enabled state, cover and mode icon but not the heart.
     */
    private fun bindEvents() {
        addDisposable(RxBus.getDefault().toObservable(PlayerSwitchedEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            updateCover()
            updateLikeButton()
        })
        addDisposable(RxBus.getDefault().toObservable(PlayStateEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            updatePlayIcon()
        })
        addDisposable(RxBus.getDefault().toObservable(PlayModeEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            updateModeIcon()
        })
        addDisposable(RxBus.getDefault().toObservable(PlaybackPausedEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            updatePlayIcon()
        })
        addDisposable(RxBus.getDefault().toObservable(PlayListEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            updateControlsEnabled()
            updateCover()
            updateModeIcon()
        })
        addDisposable(RxBus.getDefault().toObservable(LikeChangedEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            onLikeChanged(it)
        })
        addDisposable(RxBus.getDefault().toObservable(LikeEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
            onLikeUpdated(it)
        })
    }

    private fun onLikeUpdated(it: LikeEvent) {
        // Events without an smId are dropped. Otherwise the event applies only when it names the
        // current track's smId, and with no current track nothing matches.
        val smId = it.smId ?: return
        val playing = PlayingHelper.getCurrent()
        if (smId == playing?.getSmId()) {
            if (it.isLiked) {
                ivLike.setState(HeartView.HeartAnimState.LIKE, false)
            } else {
                ivLike.setState(HeartView.HeartAnimState.UNLIKE, false)
            }
            // Keeps the current item's like flag in step, so later taps choose like or unlike
            // correctly.
            PlayingHelper.getCurrent()?.getRecordings()?.updateLike(it.isLiked)
        }
    }

    private fun onLikeChanged(it: LikeChangedEvent) {
        // Matches by objectId rather than smId. It then updates the heart without animation and
        // the current item's like flag, like onLikeUpdated.
        if (it.objectId == PlayingHelper.getCurrent()?.getObjectId()) {
            if (it.liked) {
                // 喜欢了这首歌
                ivLike.setState(HeartView.HeartAnimState.LIKE, false)
            } else {
                ivLike.setState(HeartView.HeartAnimState.UNLIKE, false)
            }
            PlayingHelper.getCurrent()?.getRecordings()?.updateLike(it.liked)
        }
    }

    private fun onSeekStart() {
        // Marked before the duration check, so progress polling stops even when nothing is loaded.
        isSeeking = true
        if (AudioPlayerController.getInstance().duration() > 0) {
            // Saves the play state and pauses only when a track with a known duration is loaded.
            resumeAfterSeek = AudioPlayerController.getInstance().isPlaying
            AudioPlayerController.getInstance().pause()
            AudioPlayerController.getInstance().notifySeekStart()
        }
    }

    private fun onSeekStop() {
        isSeeking = false
        val duration = AudioPlayerController.getInstance().duration()
        if (duration > 0) {
            // Converts the bar value back to milliseconds on the same 0–200 scale. For example,
            // progress 100 with duration 240000 gives 100/200*240000 = 120000.
            val position = (sbPlay.progress.toFloat() / 200 * duration).toInt()
            AudioPlayerController.getInstance().seekTo(true, position)
            // Playback resumes only if it was playing when the drag began; a paused track stays
            // paused at the new position.
            if (resumeAfterSeek) {
                AudioPlayerController.getInstance().resume()
            }
            AudioPlayerController.getInstance().notifySeekEnd()
        }
    }

    /**
     * Sends a "player_list" analytics event for the action. Item fields are added only when an
     * item is given, otherwise an empty map is sent. sm_id comes from the item's recording and is
     * null when that is missing.
     */
    private fun reportPlayerAction(item: MediaSourceEntity?, action: String) {
        val map = ParamMap<String, Any?>()
        if (item != null) {
            item.let {
                map["user_id"] = it.getUserId()
                map["sm_id"] = item.getRecordings()?.recording?.smId
                map["media_type"] = it.mediaType
            }
        }
        AnalyticsTracker.getInstance().track("player_list", action, null, map)
    }

    companion object
}
