/*
 * Counterpart of the room base classes for MVVM dialog fragments bound to ChatGiftCardBinding,
 * visible only inside this module. roomId is read lazily from the arguments. room and the two
 * extras then ask KtvRoomManager for their values using that id, so reading room first still reads
 * roomId first.
 */
package com.lorrenia.ktvlib.fragment

import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import us.BucketViewModel
import z3.ChatGiftCardBinding

internal abstract class BaseRoomDialogFragment<V : ChatGiftCardBinding> : MVVMBaseDialogFragment<V>() {
    protected val roomId: Long by lazy { readRoomId(this) }
    protected val room: BucketViewModel by lazy { initRoom(this) }
    private val roomExtra: RoomExtraBean by lazy { initRoomExtra(this) }


    private val roomExtra2: RoomExtraBean by lazy { initRoomExtra2(this) }

    companion object {

        // Room id passed in the fragment arguments, 0 when missing.
        @JvmName("readRoomId")
        private fun readRoomId(it: BaseRoomDialogFragment<*>): Long {
            // The elvis operator handles a null arguments bundle, and the default passed to
            // getLong handles a bundle without the key. Either way, 0 is the id that every later
            // lookup receives.
            val room = it.arguments?.getLong("roomId", 0L) ?: 0L
            return room
        }

        @JvmName("initRoom")
        private fun initRoom(it: BaseRoomDialogFragment<*>): BucketViewModel {
            return KtvRoomManager.getBucketViewModel(it.roomId)
        }

        @JvmName("initRoomExtra")
        private fun initRoomExtra(it: BaseRoomDialogFragment<*>): RoomExtraBean {
            val roomE = KtvRoomManager.getRoomExtra(it.roomId)
            return roomE
        }

        @JvmName("initRoomExtra2")
        private fun initRoomExtra2(it: BaseRoomDialogFragment<*>): RoomExtraBean {
            val bean = KtvRoomManager.getRoomExtra(it.roomId)
            return bean
        }
    }
}
