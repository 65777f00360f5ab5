package com.lorrenia.ktvlib.magicstage.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.fragment.RoomBaseKaraokeBoothFragment
import com.lorrenia.quasato.core.toolkit.ext.showFragment

/**
 * The magic stage's song booth: the room's booth with the stage's song queue. No file holds it: written from the
 * interact page's call, as the chorus room's booth.
 */
class MagicStageKaraokeBoothFragment : RoomBaseKaraokeBoothFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager, anchor: Int) {
            MagicStageKaraokeBoothFragment().apply { arguments = bundleOf("ANCHOR" to anchor) }
                .showFragment(fragmentManager, "MagicStageKaraokeBoothFragment")
        }
    }

    override fun createQueueFragment(): Fragment = MagicStageQueuedSongListFragment().apply {
        setCallback(this@MagicStageKaraokeBoothFragment)
    }
}
