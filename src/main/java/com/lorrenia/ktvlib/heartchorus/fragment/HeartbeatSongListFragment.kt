/*
 * Shows the song list for a heartbeat chorus room, built by the factory with a list URL, a
 * category and a room id stored as arguments. Those arguments are read lazily, and the list itself
 * is loaded through the fragment's own view model. The room's shared chorus view model is fetched
 * from the room registry by room id only to check the chorus status. A sing click opens the song
 * only when that status is nonzero, and the song is tagged with the category and a log record
 * built from the host activity's page name.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BasePageFragment
import com.lorrenia.ktvlib.heartchorus.component.HeartbeatChorusSongComponent
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusInteractViewModel as HeartbeatChorusViewModel2
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatSongListViewModel
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.SongBean
import page.PageNameProvider
import launcher.IntentFactory
import decoration.DividerDecoration
import com.lorrenia.ktvlib.manage.KtvRoomManager as ViewModelRegistry

/**
 * 心动合唱-歌曲列表
 */
class HeartbeatSongListFragment : BasePageFragment<HeartbeatSongListViewModel>() {

    /**
     * These keys are shared by newInstance, which writes them, and the lazy readers below, which
     * must use the same keys.
     */
    companion object {
        private const val ARG_SONG_LIST_URL = "song_list_url"
        private const val ARG_SONG_CATEGORY = "category"
        private const val ARG_SONG_ROOM_ID = "roomId"

        fun newInstance(
            songListUrl: String,
            category: String,
            roomId: Long
        ): HeartbeatSongListFragment {
            val fragment = HeartbeatSongListFragment()
            fragment.arguments = bundleOf(
                ARG_SONG_LIST_URL to songListUrl,
                ARG_SONG_CATEGORY to category,
                ARG_SONG_ROOM_ID to roomId,
            )
            return fragment
        }
    }

    /**
     * Falls back to 0 when the fragment has no arguments or no room id was set.
     */
    private val roomId by lazy {
        arguments?.getLong(ARG_SONG_ROOM_ID, 0) ?: 0L
    }

    /**
     * Lazy, so the registry lookup waits until the first sing click reads the status, by which
     * time arguments are attached.
     */
    private val chorusViewModel: HeartbeatChorusViewModel2 by lazy {
        ViewModelRegistry.getViewModel(roomId, HeartbeatChorusViewModel2::class.java)
    }
    override val viewModel: HeartbeatSongListViewModel by viewModels()
    /**
     * Stays null when arguments are missing, and is passed to loadSongList unchanged.
     */
    private val songListUrl by lazy {
        arguments?.getString(ARG_SONG_LIST_URL, "")
    }
    private val category by lazy {
        arguments?.getString(ARG_SONG_CATEGORY, "")
    }

    override fun isRefreshEnabled(): Boolean {
        // With refresh off, the song list loads only once, on the first load.
        return false
    }

    /**
     * A refresh call goes straight to loadSongList, and any other call is handled by the base
     * page.
     */
    override fun loadData(isRefresh: Boolean) {
        if (isRefresh) viewModel.loadSongList(songListUrl) else super.loadData(false)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        val d = DividerDecoration(1, ResourceUtils.getDrawable(R.drawable.K1))
        d.setDrawAtEdge(false)
        binding?.recyclerView?.addItemDecoration(d)
        // Transparent normal, warning and empty backgrounds let the surrounding page show through
        // in every state.
        binding?.contentContainer?.apply {
            setBackgroundColor(Color.TRANSPARENT)
            setWarmingBackground(Color.TRANSPARENT)
            setEmptyBackground(Color.TRANSPARENT)
        }
    }

    override fun bindAdapter(adapter: LegoAdapter) {
        adapter.x(HeartbeatChorusSongComponent().apply {
            onSingClick = { position: Int, songsBean: SongBean ->
                context?.let { ctx ->
                    val roomStatus = chorusViewModel.getChorusStatus().value ?: 0
                    // Nothing is opened while the room status is still 0
                    if (roomStatus != 0) {
                        // The song's source is set to the category, which may be null, before the
                        // song is opened.
                        songsBean.songSource = category
                        (activity as? PageNameProvider)?.let {
                            IntentFactory.openSong(
                                ctx, songsBean, position,
                                LogRecordBean.obtain(
                                    it.getCurrentPageName(),
                                    "SOURCE_QUEUE_CHORUS_SONG_LIST",
                                    position
                                )
                            )
                        }
                    }
                }
            }
        })
    }
}
