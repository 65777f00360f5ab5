/*
 * Specializes the karaoke booth dialog for KTV rooms. Its queue tab is a NewKtvQueueListFragment,
 * imported as KtvQueueListDialogFragment, whose listener forwards play-type changes and refresh
 * requests back to the booth. After the base creates the tab fragments, the first one is kept if
 * it is that queue list. Messages handed to the booth reach it only while the booth is added and
 * has a view. The companion show builds the arguments and shows the booth through showSafely.
 */
package com.lorrenia.ktvlib.ktv.fragment

import android.os.Bundle
import android.os.Message
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.roommode.ktv.fragment.NewKtvQueueListFragment as KtvQueueListDialogFragment
import com.lorrenia.ktvlib.fragment.RoomBaseKaraokeBoothFragment
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import app.ui.callback.QueuedSongListener

class KtvRoomKaraokeBoothFragment : RoomBaseKaraokeBoothFragment() {

    private var queueListFragment: KtvQueueListDialogFragment? = null

    override fun onCreateFragment(savedInstanceState: Bundle?) {
        super.onCreateFragment(savedInstanceState)
        // Only the first tab is checked. An empty list or a different fragment type leaves
        // queueListFragment null, and messages are then dropped.
        mTabFragments.takeUnless { it.isEmpty() }?.let {
            if (it[0] is KtvQueueListDialogFragment) {
                queueListFragment = it[0] as KtvQueueListDialogFragment
            }
        }
    }

    fun handleMessage(msg: Message) {
        // Messages arriving after the booth is detached or before its view exists are ignored.
        if (!isAdded || view == null) return
        queueListFragment?.handleMessage(msg)
    }

    override fun createQueueFragment(): Fragment {
        return KtvQueueListDialogFragment().apply {
            setQueueListener(object : QueuedSongListener {
                override fun onPlayTypeChanged(currentPlayType: Int) {
                    this@KtvRoomKaraokeBoothFragment.onQueueItemChanged(currentPlayType)
                }

                override fun onRefresh() {
                    this@KtvRoomKaraokeBoothFragment.refreshQueue()
                }
            })
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager, anchor: Int?, roomId: Long, viewType: Int): KtvRoomKaraokeBoothFragment {
            val fragment = KtvRoomKaraokeBoothFragment()
            // The anchor may be null; bundleOf then stores null under "ANCHOR".
            fragment.arguments = bundleOf("ANCHOR" to anchor, "roomId" to roomId, "ktv_view_type" to viewType)
            fragment.showSafely(fragmentManager, "KtvRoomKaraokeBoothFragment")
            return fragment
        }
    }
}
