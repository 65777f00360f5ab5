package com.lorrenia.livelib.newroom.audience.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import binding.LiveRoomAudienceBinding
import com.lorrenia.livelib.newroom.common.fragment.BaseLiveModeFragment
import com.lorrenia.livelib.room.dialog.UserCardDialogConfig
import com.lorrenia.livelib.room.roomcard.fragment.LiveCardContainerFragment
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
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(requireBinding().liveRoomPages.id, createFragment(LiveCardContainerFragment::class.java))
                .commitNow()
        }
    }

    override fun handleRoomEvent(event: UserActionEvent) {
        event.userInfo?.let { showUserActionMenu(it) }
    }

    override fun createUserCardDialogConfig(): UserCardDialogConfig = UserCardDialogConfig(childFragmentManager)

    override fun onLiveDestroyed() {
        RoomManager.leaveRoom(anchorUid)
    }
}
