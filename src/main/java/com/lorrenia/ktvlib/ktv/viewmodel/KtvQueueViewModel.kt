package com.lorrenia.ktvlib.ktv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.user.UserManager

/**
 * The KTV room queue page's host toggle, one per room: whether the signed-in user hosts the queue (holds the room's
 * host role, KTVMemberRole.Host) and manages it (accepts the queue); a founder, co-founder or admin takes or leaves
 * the host role from the queue page, through the room's moderation API.
 */
class KtvQueueViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val controller get() = KtvRoomManager.getRoomController(roomId)
    private val hostQueue = MutableLiveData(KTVMemberRole.Host.id in controller.getUserRoles(me()))
    private val queueState = MutableLiveData(controller.canAcceptQueue())

    /** The user manages the room's queue. */
    fun queueStateLiveData(): LiveData<Boolean> = queueState

    /** The user hosts the room's queue. */
    fun hostQueueLiveData(): LiveData<Boolean> = hostQueue

    /** The toggle shows to those who may give the host role. */
    fun isHostQueueToggleVisible(): Boolean = controller.canSetHost(null)

    fun joinHostQueue() = controller.setHost(me().toString()) { changeHost(true) }

    fun leaveHostQueue() = controller.cancelHost(me().toString()) { changeHost(false) }

    private fun changeHost(host: Boolean) {
        hostQueue.value = host
        queueState.value = host || controller.canAcceptQueue()
    }

    private fun me(): Long = UserManager.currentUserIdLong()
}
