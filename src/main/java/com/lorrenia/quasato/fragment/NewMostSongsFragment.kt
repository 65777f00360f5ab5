package com.lorrenia.quasato.fragment

import app.song.adapter.SingListAdapter
import com.lorrenia.quasato.general.bean.ArtistSongs
import com.lorrenia.quasato.util.ActivityUtils
import recording.RecordingLauncher

/**
 * The new songs or most sung songs list (NewMostSongsActivity): the songs its presenter loads, in the song rows of
 * SingListAdapter; a row opens the song's page, its sing button starts recording the song.
 */
class NewMostSongsFragment : SongsPageFragment<ArtistSongs.SongListBean>(), SingListAdapter.SongListListener {

    override fun createAdapter() = SingListAdapter(requireContext(), this)

    override fun onSingClick(songList: ArtistSongs.SongListBean, p: Int) {
        RecordingLauncher.launchRecording(context, songList, p, this)
    }

    override fun onItemClick(songList: ArtistSongs.SongListBean, pos: Int) {
        ActivityUtils.openSongPage(context, songList.title, songList.id)
    }

    companion object {
        /** The list of [songType] (0 new songs, else most sung), which its presenter loads. */
        @JvmStatic
        fun newInstance(songType: Int): NewMostSongsFragment = NewMostSongsFragment().apply {
            pageName = if (songType == 0) "new_songs" else "most_songs"
        }
    }
}
