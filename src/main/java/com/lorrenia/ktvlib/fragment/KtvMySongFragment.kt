package com.lorrenia.ktvlib.fragment

import com.lorrenia.quasato.general.adapter.AbsBaseAdapter
import com.lorrenia.quasato.general.adapter.JukeboxMySongsRecyclerViewAdapter
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.online.fragment.sing.OnlineMySongFragment

/**
 * Reuses the online my-songs screen with the jukebox adapter tagged "mysongs" in place of the
 * parent's adapter; create() takes no arguments.
 */
class KtvMySongFragment : OnlineMySongFragment() {

    override fun createAdapter(): AbsBaseAdapter<SongList.Song> =
        JukeboxMySongsRecyclerViewAdapter(activity, "mysongs")

    companion object {

        fun create(): KtvMySongFragment = KtvMySongFragment()
    }
}
