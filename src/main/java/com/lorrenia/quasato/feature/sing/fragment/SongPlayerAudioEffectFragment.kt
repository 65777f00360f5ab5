/*
 * Shows a bottom sheet of effect buttons, preselects one from UserStore.recommendCount, and passes
 * each tapped key to the AudioEffectViewModel shared through the activity.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.playerold.view.SongPlayerAudioEffectView
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.starmakerapp.R
import viewmodel.AudioEffectViewModel
import yr0.ButtonKeyOrBuilder

/**
 * Bottom sheet for choosing an effect. It only forwards the choice to the shared view model, which
 * keeps it, and SongPlayerActionFragment applies it.
 */
class SongPlayerAudioEffectFragment : BottomSheetDialogFragment() {

    private var audioEffectView: SongPlayerAudioEffectView? = null

    /**
     * This is the same instance SongPlayerActionFragment observes. It stays null if the activity
     * is not alive, and taps are then dropped.
     */
    private var viewModel: AudioEffectViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_song_player_audio_effect, container, false)
    }

    @SuppressLint("WrongConstant")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider returns the existing instance for the activity, so each call to
        // bindViewModel assigns the same object.
        bindViewModel()
        audioEffectView = view.findViewById(R.id.song_player_audio_effect_view)
        // The preselection uses the same UserStore.recommendCount that SongPlayerActionFragment
        // writes into AudioEffectManager.
        audioEffectView?.setCurrentAudioEffect(
            UserStore.recommendCount
        )
        audioEffectView?.setOnSongPlayerAudioEffectClickListener { onEffectSelected(it) }
        bindViewModel()
    }

    private fun bindViewModel() {
        activity?.let {
            if (it.isActivityAlive) {
                viewModel = ViewModelProvider(it)[AudioEffectViewModel::class.java]
            }
        }
    }

    private fun onEffectSelected(buttonKey: ButtonKeyOrBuilder) {
        viewModel?.selectAudioEffect(buttonKey)
    }
}
