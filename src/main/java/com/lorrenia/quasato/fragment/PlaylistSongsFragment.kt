package com.lorrenia.quasato.fragment

import app.song.adapter.PlayListSongAdapter
import com.lorrenia.quasato.bean.PlayListSongs

/**
 * A playlist's songs (PlaylistSongsActivity) in PlayListSongAdapter's rows: a row opens the song's page, its sing
 * button sings the song.
 */
class PlaylistSongsFragment : SongsPageFragment<PlayListSongs.SongLists>() {

    override fun createAdapter() = PlayListSongAdapter(requireContext())

    companion object {
        @JvmStatic
        fun newInstance(): PlaylistSongsFragment = PlaylistSongsFragment()
    }
}
