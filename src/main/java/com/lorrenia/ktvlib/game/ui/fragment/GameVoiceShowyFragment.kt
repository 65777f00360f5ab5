/*
 * Handles gift and showy behaviour for the game voice seats. It treats a gift as aimed at a seat
 * when the recipient's id is in the seat user map, and opens the gift panel when a gift is sent.
 * Showy is turned off while the match view model reports a game in progress. Empty-room invites go
 * to the seat manager view model resolved in onAttach.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import android.content.Context
import android.os.Message
import app.AppHolder
import com.lorrenia.ktvlib.base.fragment.BaseSeatShowyFragment
import com.lorrenia.ktvlib.game.viewmodel.GameSeatManagerViewModel
import com.lorrenia.ktvlib.game.viewmodel.MatchGameViewModel
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import wm.ServiceLocator
import ym.RoomManager

class GameVoiceShowyFragment : BaseSeatShowyFragment() {

    /**
     * Resolved from the service locator on first use and then reused.
     */
    private val showyViewModelLazy = lazy { ServiceLocator.get(MatchGameViewModel::class.java) }
    private var seatViewModel: GameSeatManagerViewModel? = null
    private fun getShowyViewModel() = showyViewModelLazy.value

    private val seatManager: RoomManager = AppHolder.getRoomManager()

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!isViewReady()) {
            return
        }
        when (msg.what) {
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        seatViewModel = ServiceLocator.get(GameSeatManagerViewModel::class.java)
    }

    override fun isTargetOnSeat(giftPlayModel: GiftPlayModel?): Boolean {
        // A null model or recipient id is looked up as 0L, so the result rests on whether 0L is a
        // key in the seat user map.
        return seatUserMap().containsKey(giftPlayModel?.toUserId ?: 0L)
    }

    override fun onSendGiftClick(info: UserInfo?) {
        giftController?.apply {
            showGiftPanel(info)
        }
    }

    override fun isShowyEnabled(): Boolean {
        // While a game is in progress this returns false whatever the base class would allow.
        if (getShowyViewModel().isInGame()) return false
        return super.isShowyEnabled()
    }

    override fun onEmptyRoomInvite() {
        seatViewModel?.handleEmptyRoomInvite()
    }

    companion object {
        fun createInstance(): GameVoiceShowyFragment {
            return GameVoiceShowyFragment()
        }
    }
}
