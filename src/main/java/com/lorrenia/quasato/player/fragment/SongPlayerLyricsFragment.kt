/*
 * Shows the current song's lyrics in a RecordLyricView, driven by two view models scoped to the
 * host activity. Once the view exists, observeViewModels fetches LyricViewModel and
 * ProgressViewModel and observes their LiveData with the view's lifecycle owner. Each new lyric
 * resets and reconfigures the view, and each progress update moves it.
 */
package com.lorrenia.quasato.player.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.bindFragmentView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.general.recorder.performance.LyricInfo
import com.lorrenia.quasato.general.recorder.ui.lyric.RecordLyricView

import playerviewmodel.LyricViewModel
import playerviewmodel.ProgressViewModel

class SongPlayerLyricsFragment : BaseFragment() {

    private var lyricViewModel : LyricViewModel? = null
    private var progressViewModel : ProgressViewModel? = null

    private val lyricView: RecordLyricView by bindFragmentView(R.id.lyric_view)

    /**
     * The view models are fetched only while the activity is alive. Otherwise both fields stay
     * null, and the safe calls below register no observers.
     */
    private fun observeViewModels() {
        activity?.run {
            if(isActivityAlive()) {
                // ViewModelProvider(this) is scoped to the activity, so other screens of the same
                // activity get these same instances.
                lyricViewModel = ViewModelProvider(this).get(LyricViewModel::class.java)
                progressViewModel = ViewModelProvider(this).get(ProgressViewModel::class.java)
            }

            // viewLifecycleOwner only exists after onCreateView, which is why this runs from
            // onViewCreated. It removes the observers when the view is destroyed, so a recreated
            // view does not receive duplicate callbacks.
            lyricViewModel?.lyricData()?.observe(viewLifecycleOwner, Observer<LyricInfo> {
                // The view is reset before the new lyric is loaded, with dragging and seeking
                // switched off, so the user cannot move the lyric position from here.
                lyricView.reset()
                lyricView.setState(1)
                lyricView.setDragEnabled(false)
                lyricView.setSeekEnabled(false)
                lyricView.setLyric(it)
            })

            progressViewModel?.progressData()?.observe(viewLifecycleOwner, Observer {
                // Only the first value of the progress pair is used, and the second argument is
                // fixed at 0L.
                lyricView.updateProgress(it.first, 0L)
            })

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_song_player_lyrics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
    }

}
