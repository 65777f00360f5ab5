package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import callback.FragmentCallback
import com.lorrenia.ktvlib.component.TeamFightSeatComponent
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightScoreUpdateNotify
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightStatusNotify
import seat.SeatListener

/**
 * The team fight's seat grid (its seat page, TeamFightSeatFragment): the room's seats in the seat grid, each a team
 * fight seat (TeamFightSeatComponent), which show the round's state (the fight's status, the users' scores).
 */
class TeamFightSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SeatListView(context, attrs, defStyleAttr) {

    private val seatComponent = TeamFightSeatComponent()

    /** The room's seat view type that this grid is (a room message 722002 of another type hides it). */
    val seatViewType: Int = SEAT_VIEW_TYPE

    /** The seats' join rule (the room's apply seat type: 0 free, else by application). */
    var seatType: Int = 0
        private set

    init {
        legoAdapter.addComponent(seatComponent)
    }

    /** The seats' taps go to the page's listener. */
    override fun onSeatListenerChanged(listener: FragmentCallback?) {
        seatComponent.seatListener = listener?.let {
            object : SeatListener {
                override fun onSeatClick(seatItem: SeatItem?) {
                    seatItem?.let { item -> it.onSeatClick(item) }
                }

                override fun onSeatLongClick(seatItem: SeatItem?) = it.onSeatLongClick(seatItem)
            }
        }
    }

    fun setSeatType(type: Int) {
        seatType = type
        notifyChanged()
    }

    /** A round's new status: each seat shows it (a reset clears the seats' scores). */
    fun updateStatus(notify: TeamFightStatusNotify?) {
        notify ?: return
        legoAdapter.notifyItemRangeChanged(0, seatList.size, notify)
    }

    /** A user's new score: the seat the user sits on shows it. */
    fun updateScore(notify: TeamFightScoreUpdateNotify) {
        val position = seatList.indexOfFirst { it is SeatItem && it.userId != 0L && it.userId == notify.uid }
        if (position >= 0) {
            legoAdapter.notifyItemChanged(position, notify)
        }
    }

    companion object {
        const val SEAT_VIEW_TYPE = 2
    }
}
