/*
 * Shows the current song's lyrics in a RecordLyricView and keeps the view at the playback
 * position, with a placeholder text when the song has none. Both view models come from the
 * activity, so the progress stream here is the same one that drives SongPlayerActionFragment's
 * seek bar. Each lyric emission resets and reconfigures the view before loading it, and each
 * progress emission moves it to position plus lyricOffset.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.baserecord.general.ui.lyric.RecordLyricView
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.starmakerapp.R
import viewmodel.AudioEffectViewModel
import viewmodel.PlayerViewModel

/**
 * Lyrics page. Text comes from PlayerViewModel and timing comes from the progress in
 * AudioEffectViewModel.
 */
class SongPlayerLyricsFragment : BaseFragment() {

    private val mLyric: RecordLyricView by bindView(R.id.Xp)
    private val textEmptyLyric: TextView by bindView(R.id.MB)

    /**
     * The PlayerViewModel, which supplies lyric text, the empty flag and the offset.
     */
    private var lyricsViewModel: PlayerViewModel? = null
    /**
     * The AudioEffectViewModel, used here only for its progress stream.
     */
    private var playerViewModel: AudioEffectViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sing_song_player_lyrics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        activity?.let {
            // If the activity is not alive, both fields stay null and no observers are attached.
            if (it.isActivityAlive) {
                lyricsViewModel = ViewModelProvider(it)[PlayerViewModel::class.java]
                playerViewModel = ViewModelProvider(it)[AudioEffectViewModel::class.java]
            }
            lyricsViewModel?.lyricData()?.observe(viewLifecycleOwner, ::applyLyric)
            playerViewModel?.progressData()?.observe(viewLifecycleOwner, ::updateProgress)
            lyricsViewModel?.emptyLyricData?.observe(viewLifecycleOwner, ::updateEmptyState)
        }
    }

    private fun applyLyric(info: LyricInfo) {
        // Every new lyric resets the position and turns off per-word progress and touch, so the
        // view only follows the time given to it.
        mLyric.resetPosition()
        mLyric.state = 1
        mLyric.setWordProgressEnabled(false)
        mLyric.setTouchEnabled(false)

        mLyric.setLyric(info)
    }

    private fun updateProgress(progressPair: Pair<Long, Long>) {
        // The offset shifts the playback position before it reaches the view: position 10000 with
        // offset -500 gives 9500. With no view model the offset is 0, and the duration half of the
        // pair is not used.
        val offset = lyricsViewModel?.lyricOffset ?: 0L
        mLyric.updateTime(progressPair.first + offset, 0)
    }

    private fun updateEmptyState(isLyricEmpty: Boolean) {
        // Only the placeholder's visibility changes; the lyric view stays as it is.
        if (isLyricEmpty) {
            textEmptyLyric.visibility = View.VISIBLE
        } else {
            textEmptyLyric.visibility = View.GONE
        }
    }
}
