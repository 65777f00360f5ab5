package com.lorrenia.quasato.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prompts.NewMostSongsListener
import app.song.adapter.SingListAdapter
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.general.bean.ArtistSongs
import com.lorrenia.quasato.util.ActivityUtils
import recording.RecordingLauncher

/**
 * The new songs or most sung songs list (NewMostSongsActivity): the songs its presenter loads, in the song rows of
 * SingListAdapter; a row opens the song's page, its sing button starts recording the song.
 */
class NewMostSongsFragment : BaseUshowFragment(), NewMostSongsListener.SongsView, SingListAdapter.SongListListener {

    /** What loads the list, set by the page before the fragment is shown. */
    var presenter: NewMostSongsListener? = null
    private var adapter: SingListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter = SingListAdapter(requireContext(), this)
        return RecyclerView(requireContext()).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.load()
    }

    override fun onDestroyView() {
        presenter?.release()
        super.onDestroyView()
    }

    override fun showSongs(songs: List<ArtistSongs.SongListBean>) {
        adapter?.setItems(songs.toMutableList())
        adapter?.notifyDataSetChanged()
    }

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
