/*
 * Supplies the party page's seat view model through a subclass factory, and routes one page
 * message and the reset hook to seat handling.
 */
package com.lorrenia.ktvlib.base.fragment

import android.os.Message
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel

/**
 *@description: 默认派对页 Fragment
 */

abstract class AbstractDefaultShowyFragment<SeatViewModel : SeatManagerViewModel> :
    BaseSeatShowyFragment() {

    /**
     * createSeatViewModel runs once, on the first read of seatViewModel, and that instance is kept
     * for the fragment's life.
     */
    private val seatViewModelLazy by lazy { createSeatViewModel() }

    protected val seatViewModel get() = seatViewModelLazy

    abstract fun createSeatViewModel(): SeatViewModel

    override fun handleMessage(msg: Message) {
        // The base class sees every message first, and the check below only skips this class's own
        // handling.
        super.handleMessage(msg)
        //视图未就绪时不处理
        if (!isViewReady()) return
        when (msg.what) {
            810045 -> {
                handleSeatMessage(null)
            }
        }
    }

    override fun resetSeatViewModel() {
        // A reset is handed to the seat view model as an empty-room invite.
        seatViewModel.handleEmptyRoomInvite()
    }
}
