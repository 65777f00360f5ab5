package com.lorrenia.ktvlib.game.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.AppHolder
import callback.FragmentCallback
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.DefaultSeatComponent
import com.lorrenia.ktvlib.view.SeatListView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItemGame
import seat.SeatListener

/**
 * The game voice room's seats (no file of the first commit holds it): the room's voice seats in the seat grid (each a
 * DefaultSeatComponent cell), and under them a row of the game's seats. A tap goes to the room page as the game seat
 * page takes it: a voice seat as 740022 (the seat), a game seat as 820003 (its id).
 */
class GameVoiceSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SeatListView(context, attrs, defStyleAttr) {

    private val gameSeatRow = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val voiceSeat = DefaultSeatComponent().also { legoAdapter.addComponent(it) }

    init {
        addView(gameSeatRow, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        seatListener = object : FragmentCallback {
            override fun onSeatClick(seatItem: SeatItem) = AppHolder.post(740022, seatItem)
        }
    }

    override fun onSeatListenerChanged(listener: FragmentCallback?) {
        voiceSeat.seatListener = listener?.let { object : SeatListener { override fun onSeatClick(seatItem: SeatItem?) { seatItem?.let(it::onSeatClick) } } }
    }

    /** Shows [seats], the game's seats: each by its user's name, or empty. */
    fun setGameSeats(seats: List<SeatItemGame>) {
        gameSeatRow.removeAllViews()
        seats.forEach { seat ->
            gameSeatRow.addView(TextView(context).apply {
                text = seat.userInfo?.nickName ?: ResourceUtils.getString(R.string.seat_action_take_seat)
                setOnClickListener { AppHolder.post(820003, seat.seatId) }
            }, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
