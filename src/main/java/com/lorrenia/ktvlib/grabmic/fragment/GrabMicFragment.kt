package com.lorrenia.ktvlib.grabmic.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.grabmic.bean.BaseGrabMicNotify
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicViewModel
import locator.ServiceLocator

/**
 * The grab-mic room's mode page (mode 1, sub-mode 102), which the room's content page shows: its pages each in their
 * container (the info bar, the seats, the game's area, the menu bar, the gift effects), and the room's grab-mic notifies handed to the
 * game's view model, from which its pages read them. No file of the first commit holds it: written from
 * ContentFragment's mapping and from its pages (grabmic/fragment), on the model of the other mode pages.
 */
class GrabMicFragment : RoomModeFragment() {

    private val grabMicViewModel by lazy { ServiceLocator.get(GrabMicViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_grab_mic, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewModelsReady()
        if (!isRoomFinished()) {
            if (currentShowyFragment() == null) updateShowyFragment(createChildFragment(GrabMicShowyFragment::class.java))
            childFragmentManager.beginTransaction()
                .replace(R.id.grab_mic_room_info, createChildFragment(GrabMicRoomInfoFragment::class.java))
                .replace(R.id.grab_mic_seat, createChildFragment(GrabMicSeatFragment::class.java))
                .replace(R.id.grab_mic_content, createChildFragment(GrabMicGameContentFragment::class.java))
                .replace(R.id.grab_mic_menu, createChildFragment(GrabMicMenuFragment::class.java))
                .replace(R.id.grab_mic_showy, currentShowyFragment()!!)
                .commitAllowingStateLoss()
        }
        onRoomViewReady()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        (msg.obj as? BaseGrabMicNotify)?.let { grabMicViewModel.onNotify(it) }
    }
}
