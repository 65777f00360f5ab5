package common

import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import presenter.ChatPresenter
import room.RoomManager

/**
 * The voice room's chat presenter (MultiVoiceChatFragment.createPresenter), which reports for the room: it becomes the
 * joined room's presenter when made.
 */
open class MultiVoiceChatPresenter(roomManager: RoomManager) : ChatPresenter(roomManager) {
    init {
        roomManager.setPresenter(this)
    }

    /** Reports a seat list in which one user sits on two seats. */
    fun reportDuplicateSeatUser(list: List<SeatItem>) {
        AnalyticsTracker.track(
            "party_seat_same_uid",
            mapOf(
                "room_id" to roomManager.currentRoomId(),
                "seats" to list.joinToString(",") { "${it.seatId}:${it.userId}" }
            )
        )
    }
}
