package com.lorrenia.ktvlib.ktv.viewmodel

import android.view.View
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import nw.KtvRoomListener

/**
 * The KTV room queue page's rows' listener, one per room: a tap on a user's avatar, a queued song or the singer asks
 * the room for that user's card (room message 810005, as the room pages show it).
 */
class KtvSeatViewModel(roomId: Long) : KtvBaseViewModel(roomId), KtvRoomListener {

    override fun onUserAvatarClick(user: UserInfo) = showUserCard(user)

    override fun onQueueItemClick(view: View, item: QueueItem, position: Int) {
        item.userInfo?.let { showUserCard(it) }
    }

    override fun onSingerClick(view: View, singer: Singer) {
        singer.userInfo?.let { showUserCard(it) }
    }

    private fun showUserCard(user: UserInfo) {
        val event = ShowUserDialogEvent(user).apply { from = "queue" }
        KtvRoomManager.getRoomController(roomId).sendMessage(810005, event)
    }
}
