/*
 * Connects the player's control row to the activity-scoped AudioEffectViewModel and to
 * PlayerManager. Most taps call the view model. Its LiveData streams for progress, play mode,
 * playing flag and chosen effect come back through the update methods to redraw the views.
 * Play/pause is different: it flips the button itself and calls PlayerManager directly. The effect
 * button belongs to the host activity, so it is reached through a getter, not bound from this
 * fragment's layout.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.player.activity.SongPlayerActivity
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.starmakerapp.R
import tracking.EventTracker
import viewmodel.AudioEffectViewModel
import bb0.AudioEffectManager
import yr0.ButtonKeyOrBuilder
import kotlin.math.max

/**
 * 单音频播放器的子页面 - 操作按钮
 * @see [com.lorrenia.quasato.player.activity.SongPlayerActivity]
 * @see [AudioEffectViewModel]
 */
class SongPlayerActionFragment : BaseFragment() {

    private val mPlayerPlay: ImageView by bindView(R.id.song_player_start)
    private val mPlayerMode: ImageView by bindView(R.id.song_player_mode)
    private val mBtnPlayerList: ImageView by bindView(R.id.btn_player_list)
    private val mPlayerNext: ImageView by bindView(R.id.song_player_next)
    private val mPlayerPrevious: ImageView by bindView(R.id.song_player_previous)

    private val mPlayerCurrentTime: TextView by bindView(R.id.song_player_current_time)
    private val mPlayerDuration: TextView by bindView(R.id.song_player_duration)
    private val mPlayerSeekBar: SeekBar by bindView(R.id.song_player_seek_bar)

    /**
     * Other classes can read this but only this fragment assigns it. It stays null when there is
     * no live activity at view creation. Every use goes through ?., so the mode, previous, next,
     * seek and effect controls then do nothing.
     */
    var viewModel: AudioEffectViewModel? = null
        private set
    /**
     * Resolves only when hosted by SongPlayerActivity and is null under any other host. The inner
     * return exits the getter with the activity's button.
     */
    val audioEffectButton: ImageView?
        get() {
            return activity?.let {
                if (it is SongPlayerActivity) {
                    return it.audioEffectButton
                }
                null
            }
        }

    /**
     * Converts milliseconds to mm:ss. Negatives clamp to 0 and partial seconds are cut off: 125999
     * → 125 s → "02:05". Minutes are not wrapped into hours, so 3725000 gives "62:05".
     */
    private fun formatTime(duration: Long): String {
        val timeSecond = max(0L, duration) / 1000
        return String.format("%02d:%02d", timeSecond / 60, timeSecond % 60)
    }

    /**
     * Gives position as a truncated whole percentage of duration: (30000, 120000) → 25. A zero or
     * negative duration is replaced by 1 to avoid dividing by zero, so (500, 0) yields 50000.
     */
    private fun calcProgressPercent(progress: Long, duration: Long): Int {
        return (progress * 100 / if (duration <= 0L) 1L else duration).toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_song_player_action, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before syncState and bindListeners, because both read the viewModel field that
        // this call assigns.
        observeViewModel()
        syncState()
        bindListeners()
    }

    private fun bindListeners() {
        // startSeek runs on touch-down and seekTo gets the bar's value on release.
        // onProgressChanged ignores everything, including the programmatic updates from
        // updateProgress.
        mPlayerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                viewModel?.startSeek()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.progress?.let {
                    viewModel?.seekTo(it)
                }
            }
        })
        mPlayerPlay.setOnClickListener { onPlayClick(it) }
        mPlayerMode.setOnClickListener { onModeClick(it) }
        mPlayerPrevious.setOnClickListener { onPreviousClick(it) }
        mPlayerNext.setOnClickListener { onNextClick(it) }
        audioEffectButton?.setOnClickListener { onAudioEffectClick(it) }
        mBtnPlayerList.setOnClickListener { onPlaylistClick(it) }
    }

    private fun onAudioEffectClick(v: View) {
        viewModel?.onAudioEffectClick()
    }

    private fun onPlaylistClick(v: View) {
        // Without a host activity the click is dropped and is not tracked.
        val activity = activity ?: return
        PlayManagerActivity.start(activity)
        EventTracker.track("playlist")
    }

    private fun onPlayClick(v: View) {
        // The selected flag is flipped first, and its new value decides between play and pause.
        // updatePlaying also overwrites this flag whenever playingData emits.
        mPlayerPlay.isSelected = !mPlayerPlay.isSelected
        if (mPlayerPlay.isSelected) {
            PlayerManager.getInstance().play()
        } else {
            PlayerManager.getInstance().pause()
        }
        EventTracker.track("stoporplay")
    }

    private fun onModeClick(v: View) {
        viewModel?.switchPlayMode()
    }

    private fun onPreviousClick(v: View) {
        viewModel?.playPrevious()
        EventTracker.track("previoussong")
    }

    private fun onNextClick(v: View) {
        viewModel?.playNext()
        EventTracker.track("nextsong")
    }

    private fun syncState() {
        // Reads the current values directly, using the same image-level and non-zero-effect rules
        // as updateMode and applyAudioEffect, but without updateMode's toast.
        mPlayerPlay.isSelected = PlayerManager.getInstance().isPlaying
        viewModel?.currentPlayMode()?.let {
            mPlayerMode.setImageLevel(it)
        }
        audioEffectButton?.isSelected =
            AudioEffectManager.getInstance().getAudioEffect() != 0
    }

    /**
     * The activity is the ViewModelStoreOwner, so this fragment shares one AudioEffectViewModel
     * with the lyrics and effect-sheet fragments. Observers are tied to viewLifecycleOwner and
     * stop when this view is destroyed.
     */
    @SuppressLint("WrongConstant")
    private fun observeViewModel() {
        activity?.let {
            if (it.isActivityAlive) {
                viewModel = ViewModelProvider(it)[AudioEffectViewModel::class.java]
            }
            viewModel?.progressData()?.observe(viewLifecycleOwner, ::updateProgress)
            viewModel?.playModeData()?.observe(viewLifecycleOwner, ::updateMode)
            viewModel?.playingData()?.observe(viewLifecycleOwner, ::updatePlaying)
            viewModel?.audioEffectData()?.observe(viewLifecycleOwner, ::applyAudioEffect)
        }
        // Runs even without an activity. It writes UserStore.recommendCount into
        // AudioEffectManager before syncState reads the effect back for the button.
        AudioEffectManager.getInstance().setAudioEffect(UserStore.recommendCount)
    }

    private fun updateProgress(progressPair: Pair<Long, Long>) {
        mPlayerCurrentTime.text = formatTime(progressPair.first)
        mPlayerDuration.text = formatTime(progressPair.second)
        // The pair is read as (position, duration) in milliseconds. Setting progress here reaches
        // the seek listener with fromUser false, and the listener ignores it.
        mPlayerSeekBar.progress = calcProgressPercent(progressPair.first, progressPair.second)
    }

    private fun updateMode(mode: Int) {
        // Modes 0, 1 and 2 each show a toast, while other values only change the image level.
        // LiveData hands its current value to a new observer, so a toast can also appear when the
        // view is created.
        mPlayerMode.setImageLevel(mode)
        when (mode) {
            0 -> ToastUtils.show(R.string.player_mode_switch_single)
            1 -> ToastUtils.show(R.string.player_mode_switch_sequential)
            2 -> ToastUtils.show(R.string.player_mode_switch_random)
        }
    }

    private fun updatePlaying(isPlaying: Boolean) {
        mPlayerPlay.isSelected = isPlaying
    }

    /**
     * Only buttonKey.type is used, both for setting and for applying the effect.
     */
    private fun applyAudioEffect(buttonKey: ButtonKeyOrBuilder) {
        // The effect is set and put on the player (the view model keeps the choice), then the
        // button state is refreshed from the applied value.
        AudioEffectManager.getInstance().setAudioEffect(buttonKey.type)
        AudioEffectManager.getInstance().applyAudioEffect(buttonKey.type)
        audioEffectButton?.isSelected =
            AudioEffectManager.getInstance().getAudioEffect() != 0
    }
}
