/*
 * Hosts the karaoke song booth for a multi-voice room. It supplies MultiVoiceQueueListFragment as
 * its queue page and acts as that list's host listener. When the list's empty-state button is
 * clicked, the booth switches tab, and queue count changes go to the base class. newInstance
 * builds the fragment and shows it in one call.
 */
package com.lorrenia.ktvlib.feature.multivoicesing

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.fragment.RoomBaseKaraokeBoothFragment
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import queuehost.KtvQueueListHost as MultiChatListener
import room.FragmentFactory

class MultiVoiceKaraokeBoothFragment : RoomBaseKaraokeBoothFragment(), MultiChatListener {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }

    override fun initData() {
        super.initData()
    }

    override fun getPageSource(): String {
        return "multichat"
    }

    override fun onQueueEmptyActionClick() {
        switchTab()
    }

    override fun onQueueCountChanged(count: Int) {
        super.onQueueCountChanged(count)
    }

    override fun createQueueFragment(): Fragment {
        // The queue list gets the booth's own room id and view type, so both pages work on the
        // same room.
        return FragmentFactory.create(MultiVoiceQueueListFragment::class.java, currentRoomId(), currentViewType())
    }

    companion object {
        fun newInstance(fragmentManager: FragmentManager, anchor: Int?, roomId: Long, viewType: Int): MultiVoiceKaraokeBoothFragment {
            return MultiVoiceKaraokeBoothFragment().apply {
                // The arguments are set before showFragment so they are in place when the fragment
                // is created. anchor may be null.
                arguments = bundleOf("ANCHOR" to anchor, "tabConfig" to 15, "roomId" to roomId, "ktv_view_type" to viewType)
                showFragment(fragmentManager, "MultiVoiceKaraokeBoothFragment")
            }
        }
    }
}
