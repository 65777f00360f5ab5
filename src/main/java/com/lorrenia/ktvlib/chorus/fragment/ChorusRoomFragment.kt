package com.lorrenia.ktvlib.chorus.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusGameViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusRoomViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusSingStateViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusSongQueueViewModel
import locator.ServiceLocator

/**
 * The chorus room's mode page (a multi-seat room of sub-mode 103, as the first commit's ContentFragment maps it): it
 * holds the chorus room's pages (its seats, ChorusRoomSeatFragment, and ChorusRoomInteractFragment, which shows the
 * round's page: standby, readying, singing, result) and hands the room's messages to the chorus view models they
 * share (the round's notifies, the song list's sync). Leaving the room forgets the round, its song and the user's
 * seat. No file of the first commit holds it; written from its pages.
 */
class ChorusRoomFragment : RoomModeFragment() {

    private val chorusViewModel = ServiceLocator.get(ChorusRoomViewModel::class.java)

    private val queueViewModel = ServiceLocator.get(ChorusSongQueueViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chorus_room, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.chorus_interact_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.chorus_seat_container, createChildFragment(ChorusRoomSeatFragment::class.java))
                .replace(R.id.chorus_interact_container, createChildFragment(ChorusRoomInteractFragment::class.java))
                .commitNowAllowingStateLoss()
        }
    }

    override fun isMultiSeatRoom(): Boolean = true

    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        chorusViewModel.handleMessage(message)
        queueViewModel.handleMessage(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        chorusViewModel.reset()
        ServiceLocator.get(ChorusSingStateViewModel::class.java).stopSing()
        ServiceLocator.get(ChorusSingStateViewModel::class.java).clearPendingSong()
        ServiceLocator.get(ChorusGameViewModel::class.java).updateSeatState(false)
    }
}
