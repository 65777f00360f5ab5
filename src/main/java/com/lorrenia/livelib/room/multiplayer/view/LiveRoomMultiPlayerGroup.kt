/*
 * Lays out seat views at fixed positions inside a frame. On the first fill, each seat gets a
 * position from LiveRoomLayoutConfig by seat id, and an item view is added with that size and
 * those left and top margins, then stored by seat id. Later lists only refresh items that already
 * exist. updateSeats clears everything first, so it forces a fresh layout.
 */
package com.lorrenia.livelib.room.multiplayer.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo
import listener.OnSeatClickListener
import manager.LiveRoomLayoutConfig

class LiveRoomMultiPlayerGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        // The group is fixed to LTR rather than following the locale; each item sets its own
        // direction.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    /**
     * Maps seat id to its item view. While it is empty, the next renderSeats builds views instead
     * of updating them.
     */
    private val seatItems = mutableMapOf<Int, LiveRoomMultiPlayerItem>()
    /**
     * Read only when an item is created, so a later change does not reach items that are already
     * added.
     */
    var type = 3
    var onSeatClickListener: OnSeatClickListener? = null

    /**
     * If the first call has seats 901 and 902, two views are built. A second call with 901 and 903
     * refreshes only 901 and drops 903.
     */
    private fun renderSeats(seatList: List<LiveRoomMultiPlayerSeatInfo>?) {
        if (seatItems.isEmpty()) {
            seatList?.forEach {
                it.layoutPosition = LiveRoomLayoutConfig.instance.getPosition(it.seatId)
            }
            seatList?.forEach {
                addSeatItem(it)
            }
        } else {
            seatList?.forEach {
                updateSeatItem(it)
            }
        }
    }

    private fun addSeatItem(seat: LiveRoomMultiPlayerSeatInfo) {
        // A seat with no layout position gets no view and no map entry, so later updates for it
        // are ignored.
        val position = seat.layoutPosition ?: return
        val seatItem = LiveRoomMultiPlayerItem(context)
        seatItem.showType = type
        seatItem.setSeatInfo(seat)
        seatItem.onItemClickListener = onSeatClickListener
        val layoutParam = LayoutParams(position.width, position.height)
        layoutParam.leftMargin = position.left
        layoutParam.topMargin = position.top
        addView(
            seatItem,
            layoutParam
        )
        // A repeated seat id replaces the map entry, while the earlier view stays added.
        seatItems[seat.seatId] = seatItem
    }

    private fun updateSeatItem(seat: LiveRoomMultiPlayerSeatInfo) {
        val targetItem = seatItems[seat.seatId] ?: return
        targetItem.setSeatInfo(seat)
    }

    fun setSeatList(data: List<LiveRoomMultiPlayerSeatInfo>?) {
        renderSeats(data)
    }

    // the seats are laid out again only for status 3
    fun updateSeats(status: Int, data: List<LiveRoomMultiPlayerSeatInfo>? = null) {
        // Any status other than 3 leaves the group empty. With 3, the cleared map makes
        // renderSeats rebuild the seats and recompute their positions.
        removeAllViews()
        seatItems.clear()
        when (status) {
            3 -> {
                renderSeats(data)
            }
        }
    }


    fun onSpeakingChanged(uid: Int?, b: Boolean, audioLevel: Int) {
        // A null uid counts as 0 and is ignored. The uid is used as the key into the map of seat
        // ids.
        if ((uid ?: 0) > 0 && b) {
            seatItems[uid]?.showSpeakingAnimation()
        }
    }

    companion object
}
