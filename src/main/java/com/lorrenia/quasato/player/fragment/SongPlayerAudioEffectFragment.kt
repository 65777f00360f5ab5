/*
 * Bottom sheet listing audio effects: it preselects the stored effect type from UserPrefs and
 * forwards each tap to selectAudioEffect on the view model shared through the host activity, the
 * same instance SongPlayerActionFragment observes.
 */
package com.lorrenia.quasato.player.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.playerold.view.SongPlayerAudioEffectView
import jb0.MomentsHeaderCountViewHolder
import app.session.UserPrefs

class SongPlayerAudioEffectFragment : BottomSheetDialogFragment() {

    /**
     * Null when the activity is missing or not alive, so taps are then dropped.
     */
    private var viewModel: MomentsHeaderCountViewHolder? = null

    private var audioEffectView: SongPlayerAudioEffectView? = null

    private fun initViewModel() {
        activity?.let { activity ->
            if (activity.isActivityAlive())
                // Keyed by the activity, so it returns the instance the action fragment already
                // created if one exists.
                viewModel = ViewModelProvider(activity).get(MomentsHeaderCountViewHolder::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_song_player_audio_effect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        audioEffectView = view.findViewById(R.id.song_player_audio_effect_view)
        // The initial highlight comes from the saved preference, not from the view model.
        audioEffectView?.setCurrentAudioEffect(UserPrefs.songPlayerAudioEffectType)
        audioEffectView?.setOnSongPlayerAudioEffectClickListener {
            viewModel?.selectAudioEffect(it)
        }
        initViewModel()
    }
}
