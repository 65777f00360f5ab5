/*
 * Shows recommended songs, fetched once when the view is created, and hands any song whose row
 * action is tapped to the parent fragment's playlist view model. A coroutine tied to the view's
 * lifecycle runs the repository request, parses the body with Gson and moves the state container
 * from loading to warning, empty or content. The fragment must sit inside a parent fragment that
 * scopes HeartbeatMyPlaylistViewModel.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.heartchorus.component.HeartbeatChorusSongActionComponent
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatMyPlaylistViewModel
import com.lorrenia.ktvlib.heartchorus.viewmodel.ObtainRecommendSongListRepository
import com.lorrenia.quasato.shared.view.ContentContainer
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import kotlinx.coroutines.launch

/**
 * The playlist sheet's recommended songs (opened by its Add): the songs at `.../heartbeat-chorus/recommend-songs` (a
 * path no file names; the answer as the chorus rooms' recommended songs give it), each added to the user's playlist
 * (the sheet's HeartbeatMyPlaylistViewModel) by its row's action.
 */
class HeartbeatMyPlaylistRecommendFragment : Fragment() {
    /**
     * Taken from the parent fragment's ViewModelProvider, so this page and its parent share one
     * instance; requireParentFragment throws if there is no parent.
     */
    private val playlistViewModel by lazy { ViewModelProvider(requireParentFragment())[HeartbeatMyPlaylistViewModel::class.java] }
    private val adapter = LegoAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.heartbeat_my_playlist_recommend, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.addComponent(HeartbeatChorusSongActionComponent(object : HeartbeatChorusSongActionComponent.SongActionListener {
            override fun onAction(songActionModel: HeartbeatChorusSongActionComponent.SongActionModel) {
                playlistViewModel.addSong(songActionModel.song)
            }
        }))
        view.findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        val state = view.findViewById<ContentContainer>(R.id.state_view)
        state.showLoadingIfHidden()
        // The view lifecycle scope cancels the request when the view is destroyed, so no state or
        // adapter call reaches a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            // Any exception, whether a network or a parse failure, shows the warning and returns
            // before items are submitted; a null songs list becomes empty and ends in the empty
            // state.
            val songs = try {
                val repository = ObtainRecommendSongListRepository().apply { req.apiPath = RECOMMEND_PATH }
                val body = repository.execute(repository.req)
                com.google.gson.Gson().fromJson(body, ObtainRecommendSongListRepository.Rsp::class.java).songs.orEmpty()
            } catch (e: Exception) {
                state.showWarningOnly()
                return@launch
            }
            // Every row starts with the add status, since these songs are offered for adding.
            adapter.submitItems(songs.map {
                HeartbeatChorusSongActionComponent.SongActionModel(it).apply { actionStatus = HeartbeatChorusSongActionComponent.ACTION_STATUS_ADD }
            })
            if (songs.isEmpty()) state.showEmptyState() else state.showContentState()
        }
    }

    companion object {
        private const val RECOMMEND_PATH = "/api/v17/android/{flavor}/{language}/phone/{density}/heartbeat-chorus/recommend-songs"

        fun newInstance(): HeartbeatMyPlaylistRecommendFragment = HeartbeatMyPlaylistRecommendFragment()
    }
}
