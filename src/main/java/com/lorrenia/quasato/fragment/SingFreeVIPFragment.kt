package com.lorrenia.quasato.fragment

import app.api.ApiClient
import app.prompts.SongsLoader
import app.song.adapter.SongListAdapter
import com.lorrenia.quasato.general.bean.SongList
import io.reactivex.Observer

/**
 * The free songs list (FreeSongListActivity): the API's free songs, [songType] 0 the new ones, any other the hot ones,
 * in SongListAdapter's rows; a row opens the song's page, its sing button sings the song.
 */
class SingFreeVIPFragment : SongsPageFragment<SongList.Song>() {

    override fun createAdapter() = SongListAdapter(requireContext())

    private class FreeSongsLoader(private val songType: Int, view: SongsLoader.SongsView<SongList.Song>) :
        SongsLoader<SongList, SongList.Song>(view) {

        override fun request(client: ApiClient, observer: Observer<SongList>) {
            if (songType == 0) client.getFreeSongNew(observer) else client.getFreeSongHot(observer)
        }

        override fun songsOf(response: SongList): List<SongList.Song> = response.song_list
    }

    companion object {
        @JvmStatic
        fun newInstance(songType: Int): SingFreeVIPFragment = SingFreeVIPFragment().apply {
            presenter = FreeSongsLoader(songType, this)
        }
    }
}
