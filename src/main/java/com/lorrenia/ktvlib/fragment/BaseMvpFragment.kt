/*
 * Base class for MVP fragments that each belong to one room. The room id is read from the fragment
 * arguments, and the room's BucketViewModel and RoomExtraBean values are then fetched from
 * KtvRoomManager with that id. Every property is a Kotlin lazy delegate, so each value is computed
 * once, on first access, and kept for the fragment's lifetime. Touch these properties only after
 * the arguments are set, because a later change to the arguments is not picked up.
 */
package com.lorrenia.ktvlib.fragment

import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import e90.MvpPresenter
import e90.MvpView
import us.BucketViewModel

abstract class BaseMvpFragment<P : MvpPresenter<V>, V : MvpView> : MVPFragment<P, V>() {

    protected val roomId: Long by lazy {
        readRoomId(
            this)
    }
    protected val room: BucketViewModel by lazy {
        initRoom(
            this)
    }
    private val roomExtra: RoomExtraBean by lazy {
        initRoomExtra(
            this)
    }

    private val roomExtra2: RoomExtraBean by lazy {
        initRoomExtra2(
            this)
    }

    /**
     * Asks KtvRoomManager for an instance of vmClazz under this fragment's room id. If roomId has
     * not been read yet, this call reads it.
     */
    protected fun <T : KtvBaseViewModel> createViewModel(vmClazz: Class<T>): T {
        return KtvRoomManager.getViewModel(roomId, vmClazz)
    }

    companion object {

        // Room id passed in the fragment arguments, 0 when missing.
        @JvmName("readRoomId")
        private fun readRoomId(it: BaseMvpFragment<*, *>): Long {
            val room = it.arguments?.getLong("roomId", 0L) ?: 0L
            return room
        }

        @JvmName("initRoom")
        private fun initRoom(it: BaseMvpFragment<*, *>): BucketViewModel {
            return KtvRoomManager.getBucketViewModel(it.roomId)
        }

        @JvmName("initRoomExtra")
        private fun initRoomExtra(it: BaseMvpFragment<*, *>): RoomExtraBean {
            val roomE = KtvRoomManager.getRoomExtra(it.roomId)
            return roomE
        }

        @JvmName("initRoomExtra2")
        private fun initRoomExtra2(it: BaseMvpFragment<*, *>): RoomExtraBean {
            val bean = KtvRoomManager.getRoomExtra(it.roomId)
            return bean
        }
    }

}
