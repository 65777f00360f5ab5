package com.lorrenia.ktvlib.utils

import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.ktv.bean.KtvRoomSkinsBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.ktvlib.view.BaseSeatView

/** Looks up the joined room's seats, as the gateway last gave them. */
object SeatUtils {

    /** Shows the room's seats on [view], and on a game room's seat view the room's game seats. */
    @JvmStatic
    fun refreshSeatView(view: BaseSeatView) {
        refreshSeats(view)
        (view as? com.lorrenia.ktvlib.game.ui.view.GameVoiceSeatView)?.setGameSeats(AppHolder.getRoomManager().getGameSeatList().orEmpty())
    }

    /** The game room's game seat [seatId], or null. */
    @JvmStatic
    fun findGameSeat(seatId: Int?) = AppHolder.getRoomManager().getGameSeatList()?.firstOrNull { it.seatId == seatId }

    /** The seat that [uid] sits on, or null. */
    @JvmStatic
    fun findSeat(uid: Long): SeatItem? = AppHolder.getRoomManager().getSeatList()?.firstOrNull { it.userId == uid }

    /** The seat that [uid] sits on, or null. */
    @JvmStatic
    fun findSeatByUserId(uid: Long): SeatItem? = findSeat(uid)

    /** The seat that [uid] sits on, or null. */
    @JvmStatic
    fun getSeatByUid(uid: Long): SeatItem? = findSeat(uid)

    /** The seat that [uid] sits on, or null. */
    @JvmStatic
    fun findSeatByUid(uid: Long): SeatItem? = findSeat(uid)

    /** [uid] sits on one of the room's seats. */
    @JvmStatic
    fun isOnSeat(uid: Long): Boolean = findSeat(uid) != null

    /** The seat numbered [seatId], or null. */
    @JvmStatic
    fun findSeat(seatId: Int?): SeatItem? =
        seatId?.let { id -> AppHolder.getRoomManager().getSeatList()?.firstOrNull { it.seatId == id } }

    /** The seat numbered [seatId], as the gateway last gave it, or null. */
    @JvmStatic
    fun getSeatItem(seatId: Int?): SeatItem? = findSeat(seatId)

    /** The seat numbered [seatId], or null. */
    @JvmStatic
    fun getSeat(seatId: Int): SeatItem? = findSeat(seatId)

    /** The seat skin the joined room wears: none of the room answers carries one, so the plain seats. */
    @JvmStatic
    fun getKtvSeatSkin(): KtvRoomSkinsBean.KtvSeatSkin? = null

    /** The icon of an empty seat. */
    @JvmStatic
    fun getSeatIcon(): Int = R.drawable.w2

    /** The seat view of the room screen in front; the seat screen sets it while its view is up. */
    private var seatView: java.lang.ref.WeakReference<BaseSeatView>? = null

    @JvmStatic
    fun getSeatView(): BaseSeatView? = seatView?.get()

    @JvmStatic
    fun attachSeatView(view: BaseSeatView?) {
        seatView = view?.let { java.lang.ref.WeakReference(it) }
    }

    /** Shows the room's seats on [view] and makes it the room screen's seat view. */
    @JvmStatic
    fun refreshSeats(view: BaseSeatView) {
        attachSeatView(view)
        view.setSeatListData(AppHolder.getRoomManager().getSeatList().orEmpty())
    }

    /** The seat that [uid] sits on, or null. */
    @JvmStatic
    fun getMySeatItem(uid: Long): SeatItem? = findSeat(uid)

    /** A user's card offers a gift to anyone but the current user. */
    @JvmStatic
    fun shouldShowGiftIcon(uid: Long): Boolean = uid != NotifyUtils.getSelfUid()
}
