/*
 * Provides the song booth for the chorus room, with ChorusRoomQueuedSongListFragment as its queue
 * tab and the booth receiving that list's count callbacks.
 */
package com.lorrenia.ktvlib.chorus.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.fragment.RoomBaseKaraokeBoothFragment
import com.lorrenia.quasato.core.toolkit.ext.showFragment

/**
 * 点歌台
 */
class ChorusRoomKaraokeBoothFragment : RoomBaseKaraokeBoothFragment() {

    companion object {
        /**
         * Stores anchor (default 1) under "ANCHOR", shows the booth at once through
         * fragmentManager with a fixed tag, and returns the shown instance.
         */
        fun newInstance(fragmentManager: FragmentManager, anchor: Int = 1): ChorusRoomKaraokeBoothFragment {

            val fragment = ChorusRoomKaraokeBoothFragment().apply {
                arguments = bundleOf("ANCHOR" to anchor)
            }
            fragment.showFragment(fragmentManager, "ChorusRoomKaraokeBoothFragment")
            return fragment
        }
    }

    /**
     * Forwards the queue list's count and empty-queue action to this booth.
     */
    override fun createQueueFragment(): Fragment {
        return ChorusRoomQueuedSongListFragment().apply {
            setCountListener(this@ChorusRoomKaraokeBoothFragment)
        }
    }
}
