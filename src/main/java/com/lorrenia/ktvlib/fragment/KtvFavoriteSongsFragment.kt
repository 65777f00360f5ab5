/*
 * Reuses the online favourite-songs screen but swaps its list adapter for a jukebox adapter tagged
 * "mysongs"; create() returns a bare instance with no arguments.
 */
package com.lorrenia.ktvlib.fragment

import com.lorrenia.quasato.general.adapter.AbsBaseAdapter
import com.lorrenia.quasato.general.adapter.JukeboxMySongsRecyclerViewAdapter
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.online.fragment.sing.OnlineFavoriteSongsFragment

class KtvFavoriteSongsFragment : OnlineFavoriteSongsFragment() {

    override fun createAdapter(): AbsBaseAdapter<SongList.Song> =
        JukeboxMySongsRecyclerViewAdapter(activity, "mysongs")

    companion object {

        fun create(): KtvFavoriteSongsFragment =
            KtvFavoriteSongsFragment()
    }
}
