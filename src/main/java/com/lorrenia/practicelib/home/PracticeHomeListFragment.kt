/*
 * Reads its tab's callback URL, page name and flags from the arguments newInstance sets. It loads
 * the songs at that URL through LibraryViewModel and shows them as SongListAdapter rows in a
 * LegoAdapter. Clicks are not handled here. Instead they are posted as fragment results carrying
 * the song under song_bean, for whichever listener is registered on the parent fragment manager.
 */
package com.lorrenia.practicelib.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.sing.bean.SongBean
import com.quavarex.lego.LegoAdapter
import databinding.PracticeHomeListBinding

/**
 * One song-list tab of the practice home: the songs at the tab's callback URL. Sing asks the room
 * to record the song, a tap on the row opens its detail; both go up through the home page.
 */
class PracticeHomeListFragment : BaseFragment<PracticeHomeListBinding>(), SongListAdapter.OnSongItemClickListener {

    companion object {
        fun newInstance(callback: String?, pageName: String, isFirstFragment: Boolean, tabKey: String?): PracticeHomeListFragment =
            PracticeHomeListFragment().apply {
                // These keys are the ones read back by getPageName, initView and initObserver, so
                // renaming one side breaks the other.
                arguments = bundleOf(
                    "callback" to callback,
                    "page_name" to pageName,
                    "is_first_fragment" to isFirstFragment,
                    "tab_key" to tabKey,
                )
            }
    }

    private val viewModel by viewModels<LibraryViewModel>()
    private val adapter = LegoAdapter()

    /**
     * Gives an empty name when there are no arguments.
     */
    override fun getPageName(): String = arguments?.getString("page_name") ?: ""

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PracticeHomeListBinding =
        PracticeHomeListBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The first tab's first row carries the practice guide's tag.
        adapter.addComponent(SongListAdapter(this, arguments?.getBoolean("is_first_fragment") == true))
        binding.rvSongs.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSongs.adapter = adapter
    }

    override fun initObserver() {
        super.initObserver()
        // Only a successful result that has songs reaches the adapter; a failure or a null list
        // leaves the rows already shown.
        viewModel.getSongListLiveData().observe(viewLifecycleOwner) { res ->
            val songs = res.data?.songs
            if (res.isOk && songs != null) {
                adapter.u(songs.map { toModel(it) })
            }
        }
        // The load starts after the observer is attached; with no callback nothing is loaded and
        // the list stays empty.
        arguments?.getString("callback")?.let { viewModel.loadSongList(it) }
    }

    /**
     * The sing count is shown as text, so 1200 becomes "1200". The original SongBean is kept on
     * the model so clicks can hand it on.
     */
    private fun toModel(song: SongBean): SongListAdapter.Model =
        SongListAdapter.Model(song.id, song.cover_image, song.title, song.artist, song.sing_count.toString(), false, song)

    override fun onSingClicked(position: Int, model: SongListAdapter.Model) {
        // A model without its SongBean sends no result.
        model.songBean?.let { setFragmentResult("jump_to_recording_by_song_bean", bundleOf("song_bean" to it)) }
    }

    override fun onItemBound(position: Int, model: SongListAdapter.Model) {
    }

    override fun onItemClick(itemView: View, item: Any?, vararg payloads: Any?) {
        (item as? SongListAdapter.Model)?.songBean?.let { setFragmentResult("jump_to_song_detail", bundleOf("song_bean" to it)) }
    }
}
