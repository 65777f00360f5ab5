/*
 * Shows one page of songs as a vertical list of SingProSubMasterComponent rows and starts a
 * recording when one is played. newInstance packs the songs and the module key into arguments;
 * onViewCreated reads the songs back and onSongPlay reads the module key for its log. The fragment
 * is its own SingActionListener, so the rows' play events come back to onSongPlay. Subclasses
 * change only postTagId, which is passed on to the recording page.
 */
package com.lorrenia.quasato.newsing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.newsing.component.SingProSubMasterComponent
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import listener.SingActionListener
import navigation.RecordingNavigator

/**
 * One page of a song module on the sing home (the pro tab's masters' songs): its songs as rows;
 * a row or its button opens the song's recording page to sing it.
 */
open class SingRecommendSongItemFragment : Fragment(), SingActionListener {

    /**
     * Held by the fragment rather than the view, so it lives for the fragment's whole life.
     */
    private val adapter = TraceLegoAdapter()

    /** The tag a recording made from this page is posted under; none here. */
    protected open val postTagId: Long
        get() = -1L

    /**
     * The page is a bare RecyclerView made in code; there is no layout file.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@SingRecommendSongItemFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.addComponent(SingProSubMasterComponent(this))
        @Suppress("DEPRECATION")
        val songs = arguments?.getParcelableArrayList<SongBean>(EXTRA_SONGS).orEmpty()
        adapter.submitItems(songs.map { SingProSubMasterComponent.SongItem(it) })
    }

    override fun onSongPlay(data: SongBean?, position: Int) {
        // A play event with no song does nothing.
        data ?: return
        // The recording to open carries the song and copies the song's rInfo onto itself.
        val recording = Recordings().apply {
            song = data
            rInfo = data.rInfo
        }
        // The module key goes into the log bean, or an empty string when the arguments lack it,
        // and the position is logged as text, so a tap on the third row logs "2".
        RecordingNavigator.openSongRecording(
            context, recording, postTagId, position, null, null, null, false, false,
            LogBypassBean(data.rInfo, arguments?.getString(EXTRA_MODULE_KEY) ?: "", position.toString()),
            LinkedHashMap()
        )
    }

    companion object {
        private const val EXTRA_SONGS = "songs"
        private const val EXTRA_PAGE = "page"
        private const val EXTRA_MODULE_KEY = "module_key"
        private const val EXTRA_PRO = "is_pro"

        /**
         * page and isPro are stored in the arguments beside the songs and module key; isPro is
         * false unless asked.
         */
        fun newInstance(songs: ArrayList<SongBean>, page: Int, moduleKey: String, isPro: Boolean = false) =
            SingRecommendSongItemFragment().apply {
                arguments = bundleOf(EXTRA_SONGS to songs, EXTRA_PAGE to page, EXTRA_MODULE_KEY to moduleKey, EXTRA_PRO to isPro)
            }
    }
}
