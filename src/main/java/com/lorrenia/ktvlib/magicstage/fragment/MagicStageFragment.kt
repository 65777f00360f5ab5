package com.lorrenia.ktvlib.magicstage.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageCharacterViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageRoomInfoViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageViewModel
import locator.ServiceLocator

/**
 * The magic stage room's mode page (mode 1, sub-mode 104: the older content page's mapping), which the room's content
 * page shows. No file of the first commit holds it: written as the other mode pages (MultiSeatRoomFragment,
 * TurntableGameFragment) add their pages, one place each in its layout: the info bar, the seats, the pendants, the round's
 * stage page (MagicStageInteractFragment: standby, readying, sing and result pages by the round's step), the chat, the menu
 * bar and the showy layer. Its pages
 * reach the room through their shared view models (ServiceLocator), not through this page; it hands them the room's
 * messages (the round's notifies, and the song list's sync for the queue) and has the round forgotten when the room goes.
 */
class MagicStageFragment : RoomModeFragment() {

    private val singViewModel = ServiceLocator.get(MagicStageSingViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_magic_stage, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isRoomFinished()) {
            updateShowyFragment(createChildFragment(MagicStageShowyFragment::class.java))
            childFragmentManager.beginTransaction()
                .replace(R.id.magic_stage_info, createChildFragment(MagicStageRoomInfoFragment::class.java))
                .replace(R.id.magic_stage_seat, createChildFragment(MagicStageSeatFragment::class.java))
                .replace(R.id.magic_stage_pendant, createChildFragment(MagicStagePendantFragment::class.java))
                .replace(R.id.magic_stage_interact, createChildFragment(MagicStageInteractFragment::class.java))
                .replace(R.id.magic_stage_chat, createChildFragment(MagicStageChatFragment::class.java))
                .replace(R.id.magic_stage_menu, createChildFragment(MagicStageMenuFragment::class.java))
                .replace(R.id.magic_stage_showy, currentShowyFragment()!!)
                .commit()
        }
        onRoomViewReady()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        singViewModel.handleMessage(msg)
        ServiceLocator.get(MagicStageViewModel::class.java).handleMessage(msg)
    }

    /** The room goes: its round, the user's seat, the lead's character and the queue's songs are forgotten. */
    override fun onDestroy() {
        super.onDestroy()
        singViewModel.reset()
        ServiceLocator.get(MagicStageRoomInfoViewModel::class.java).updateSeatState(false)
        ServiceLocator.get(MagicStageCharacterViewModel::class.java).characterRes.value = null
        ServiceLocator.get(MagicStageViewModel::class.java).run {
            songCountLiveData.value = null
            requestStatusLiveData.value = null
        }
    }
}
