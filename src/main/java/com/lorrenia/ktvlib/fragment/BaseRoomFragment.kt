/*
 * Base class for MVVM fragments, bound to ChatGiftCardBinding, that work inside one room. The room
 * id is read lazily from the arguments and then used for every room lookup: the BucketViewModel,
 * the extras, view models made through createViewModel, and the room controller that sendMessage
 * writes to. Because the properties are lazy, each one is resolved on first access and then
 * reused.
 */
package com.lorrenia.ktvlib.fragment

import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import us.BucketViewModel
import z3.ChatGiftCardBinding

abstract class BaseRoomFragment<V : ChatGiftCardBinding> : BaseFragment<V>() {

    protected val roomId: Long by lazy { readRoomId(this) }
    protected val room: BucketViewModel by lazy { initRoom(this) }
    private val roomExtra: RoomExtraBean by lazy { initRoomExtra(this) }


    private val roomExtra2: RoomExtraBean by lazy { initRoomExtra2(this) }

    protected fun <T : KtvBaseViewModel> createViewModel(vmClazz: Class<T>): T {
        return KtvRoomManager.getViewModel(roomId, vmClazz)
    }

    companion object {

        // Room id passed in the fragment arguments, 0 when missing.
        @JvmName("readRoomId")
        private fun readRoomId(it: BaseRoomFragment<*>): Long {
            val room = it.arguments?.getLong("roomId", 0L) ?: 0L
            return room
        }

        @JvmName("initRoom")
        private fun initRoom(it: BaseRoomFragment<*>): BucketViewModel {
            return KtvRoomManager.getBucketViewModel(it.roomId)
        }

        @JvmName("initRoomExtra")
        private fun initRoomExtra(it: BaseRoomFragment<*>): RoomExtraBean {
            val roomE = KtvRoomManager.getRoomExtra(it.roomId)
            return roomE
        }

        @JvmName("initRoomExtra2")
        private fun initRoomExtra2(it: BaseRoomFragment<*>): RoomExtraBean {
            val bean = KtvRoomManager.getRoomExtra(it.roomId)
            return bean
        }
    }

    /**
     * Looks up the room controller for roomId on each call, without caching it. The message code
     * and payload are passed on unchanged.
     */
    protected fun sendMessage(what: Int, obj: Any?) {
        KtvRoomManager.getRoomController(roomId).sendMessage(what, obj)
    }
}
