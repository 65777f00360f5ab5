package com.lorrenia.livelib.newroom.audience.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import binding.LiveRoomAudienceBinding
import com.lorrenia.livelib.newroom.common.fragment.BaseLiveModeFragment
import com.lorrenia.livelib.room.dialog.LiveUserInfoDialogFragment
import com.lorrenia.livelib.room.dialog.UserCardDialogConfig
import com.lorrenia.livelib.room.roomcard.fragment.LiveCardContainerFragment
import com.lorrenia.quasato.user.model.UserModel
import liveconfig.LiveConfig
import liveroom.RoomManager
import roomevent.UserActionEvent

/**
 * The live room's page for a viewer ([BaseLiveModeFragment] in the viewer's mode): it shows the
 * room's pages (the container of its media, chat, calls, seats, lyric, live house and PK pages) for
 * the anchor's room, the user cards and the user's actions (a long press on a name) over them.
 */
class LiveRoomAudienceFragment : BaseLiveModeFragment<LiveRoomAudienceBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LiveRoomAudienceBinding =
        LiveRoomAudienceBinding.inflate(inflater, container, false)

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The room shown now (its user cards load their users for it), until the page goes.
        getLiveModel()?.let { LiveConfig.updateLive(it) }
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(requireBinding().liveRoomPages.id, createFragment(LiveCardContainerFragment::class.java))
                .commitNow()
        }
    }

    override fun handleRoomEvent(event: UserActionEvent) {
        event.userInfo?.let { showUserActionMenu(it) }
    }

    /**
     * The card's message button hands the user to the room as its user card message (5012), which opens the half chat;
     * its avatar opens the user's page.
     */
    override fun createUserCardDialogConfig(): UserCardDialogConfig = UserCardDialogConfig(childFragmentManager, object : LiveUserInfoDialogFragment.Listener {
        override fun onSendMessage(model: UserModel?) = sendLiveMessage(5012, obj = model)
        override fun onProfileClick(userId: String) = openUserHomePage(userId)
    })

    /** The page goes: its room is no longer the one shown. */
    override fun onDestroy() {
        if (LiveConfig.currentLive?.creatorUid == anchorUid) LiveConfig.updateLive(null)
        super.onDestroy()
    }

    override fun onLiveDestroyed() {
        RoomManager.leaveRoom(anchorUid)
    }
}
