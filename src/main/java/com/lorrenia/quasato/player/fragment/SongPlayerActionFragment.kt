/*
 * Drives the player's transport controls, time labels and seek bar. On view creation it takes a
 * view model scoped to the host activity, observes its progress, play-mode, playing and
 * audio-effect data to update the views, syncs initial state from AudioPlayerController and
 * AudioEffectManager, then wires listeners. Play/pause calls AudioPlayerController directly, while
 * mode, previous, next, seek and effect clicks go through the view model.
 */
package com.lorrenia.quasato.player.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import bb0.AudioEffectManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.activity.SongPlayerActivity
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import gb0.MatchGameViewModel
import jb0.MomentsHeaderCountViewHolder
import app.session.UserPrefs
import vx.AnalyticsTracker

class SongPlayerActionFragment : BaseFragment() {

    /**
     * Activity-scoped, so the same instance is shared with other fragments of that activity; it
     * stays null if the activity was absent or not alive, and then every view-model call below is
     * skipped.
     */
    var viewModel: MomentsHeaderCountViewHolder? = null
        private set

    private val playerPlay: ImageView by viewBinding(R.id.song_player_start)
    private val playerMode: ImageView by viewBinding(R.id.song_player_mode)
    private val playerList: ImageView by viewBinding(R.id.btn_player_list)
    private val playerNext: ImageView by viewBinding(R.id.song_player_next)
    private val playerPrevious: ImageView by viewBinding(R.id.song_player_previous)
    private val playerCurrentTime: TextView by viewBinding(R.id.song_player_current_time)
    private val playerDuration: TextView by viewBinding(R.id.song_player_duration)
    /**
     * Renames the generated getter so it does not clash on the JVM with the getPlayerSeekBar()
     * function below.
     */
    @get:JvmName("playerSeekBarView")
    private val playerSeekBar: SeekBar by viewBinding(R.id.song_player_seek_bar)

    // Formats milliseconds as mm:ss
    private fun formatTime(duration: Long): String {
        // Negative input is clamped to zero and minutes are not wrapped at an hour, e.g. 125000 ms
        // gives 125 s and "02:05", while 3700000 ms gives "61:40".
        val t = Math.max(0L, duration) / 1000
        return String.format("%02d:%02d", t / 60, t % 60)
    }

    private fun calcProgress(progress: Long, duration: Long): Int {
        // Percentage of duration, e.g. 30000 of 120000 ms gives 3000000 / 120000 = 25; a zero or
        // negative duration is replaced by 1 so the division cannot throw.
        return (progress * 100 / if (duration <= 0) 1 else duration).toInt()
    }

    private fun getPlayerListButton() = playerList

    private fun getPlayerCurrentTimeView() = playerCurrentTime

    private fun getPlayerDurationView() = playerDuration

    private fun getPlayerModeButton() = playerMode

    private fun getPlayerNextButton() = playerNext

    private fun getPlayerPlayButton() = playerPlay

    private fun getPlayerPreviousButton() = playerPrevious

    private fun getPlayerSeekBar() = playerSeekBar

    private fun bindListeners() {
        getPlayerSeekBar().setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Seeking happens only on release: dragging changes nothing, startSeek is signalled on
            // touch-down and the final seek-bar position is passed to seekTo when the touch ends.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                viewModel?.startSeek()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: return
                viewModel?.seekTo(progress)
            }
        })
        getPlayerPlayButton().setOnClickListener {
            // Flipped first so the new state picks the action; a selected button means playing,
            // and refreshControls and the playingData observer keep it in step with the
            // controller.
            getPlayerPlayButton().isSelected = !getPlayerPlayButton().isSelected
            if (getPlayerPlayButton().isSelected) {
                AudioPlayerController.getInstance().play()
            } else {
                AudioPlayerController.getInstance().pause()
            }
        }
        getPlayerModeButton().setOnClickListener {
            val viewModel = viewModel ?: return@setOnClickListener
            viewModel.switchPlayMode()
        }
        getPlayerPreviousButton().setOnClickListener {
            val viewModel = viewModel ?: return@setOnClickListener
            viewModel.playPrevious()
        }
        getPlayerNextButton().setOnClickListener {
            val viewModel = viewModel ?: return@setOnClickListener
            viewModel.playNext()
        }
        // The button is null unless the host is a SongPlayerActivity, and then no listener is
        // attached.
        getAudioEffectButton()?.setOnClickListener {
            val viewModel = viewModel ?: return@setOnClickListener
            viewModel.onAudioEffectClick()
        }
        getPlayerListButton().setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            PlayManagerActivity.start(activity)
        }
    }

    private fun refreshControls() {
        getPlayerPlayButton().isSelected = AudioPlayerController.getInstance().isPlaying()
        viewModel?.let {
            // The play mode value doubles as the icon's drawable level.
            playerMode.setImageLevel(it.currentPlayMode())
        }
        getAudioEffectButton()?.isSelected = AudioEffectManager.getInstance().getAudioEffect() != 0
    }

    private fun observeViewModel() {
        activity?.let { activity ->
            if (activity.isActivityAlive())
                viewModel = ViewModelProvider(activity).get(MomentsHeaderCountViewHolder::class.java)

            // Each observer is bound to viewLifecycleOwner so it stops when this fragment's view
            // is destroyed; progress arrives as a pair of elapsed and total milliseconds.
            viewModel?.progressData()?.observe(viewLifecycleOwner) {
                getPlayerCurrentTimeView().text = formatTime(it.first)
                getPlayerDurationView().text = formatTime(it.second)
                getPlayerSeekBar().progress = calcProgress(it.first, it.second)
            }

            viewModel?.playModeData()?.observe(viewLifecycleOwner) {
                getPlayerModeButton().setImageLevel(it)
                // Modes 0, 1 and 2 each show a toast; any other value only changes the icon.
                when (it) {
                    0 -> showShortRes(R.string.player_mode_switch_single)
                    1 -> showShortRes(R.string.player_mode_switch_sequential)
                    2 -> showShortRes(R.string.player_mode_switch_random)
                }

                // Logged on every emission the observer receives, which with LiveData includes a
                // value already held when observation starts.
                AnalyticsTracker.getInstance().logEvent("playlist_play_detail", "play_mode_btn", MatchGameViewModel.logSource, MatchGameViewModel.buildLogParams(HashMap<String, Any>().apply {
                    put("play_mode", MatchGameViewModel.getLogPlayMode())
                }))
            }

            viewModel?.playingData()?.observe(viewLifecycleOwner) {
                getPlayerPlayButton().isSelected = it
            }

            viewModel?.audioEffectData()?.observe(viewLifecycleOwner) {
                // Stores the selected type in the manager, applies it, then reads the manager back
                // so the button reflects what it now holds.
                AudioEffectManager.getInstance().setAudioEffect(it.type)
                AudioEffectManager.getInstance().applyAudioEffect(it.type)
                getAudioEffectButton()?.isSelected = AudioEffectManager.getInstance().getAudioEffect() != 0
                AnalyticsTracker.getInstance().logEvent("playlist_play_detail", "effect_type", MatchGameViewModel.logSource, MatchGameViewModel.buildLogParams(HashMap<String, Any>().apply {
                    put("effect_type", MatchGameViewModel.getLogPlayAudioEffect())
                }))
            }
        }
        // Runs after the observers are registered and even when there is no activity, seeding the
        // manager with the stored preference.
        AudioEffectManager.getInstance().setAudioEffect(UserPrefs.songPlayerAudioEffectType)
    }

    fun getAudioEffectButton(): ImageView? {
        activity?.let {
            if (it is SongPlayerActivity)
                return it.audioEffectButton
        }
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_song_player_action, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: observeViewModel assigns viewModel before refreshControls reads the
        // current play mode from it.
        observeViewModel()
        refreshControls()
        bindListeners()
    }
}
