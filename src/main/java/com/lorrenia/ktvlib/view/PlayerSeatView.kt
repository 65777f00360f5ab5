/*
 * A nine-column seat grid that keeps its own list of seats, passes that list to the adapter, and
 * turns speaking, emoji and seat-update events into change notifications for single positions.
 * Each lookup searches the list by seat id or user id and skips entries that are not SeatItem. A
 * position that is not found is ignored. The relation overlay is shown or hidden separately from
 * the grid.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.b_2
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.SeatAdapter2
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import callback.FragmentCallback

class PlayerSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSeatView(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView by bindView(R.id.Um)
    private val relationView: PlayerSeatRelationView by bindView(R.id.Fh)

    private val adapter = b_2()
    /**
     * Holds Any, so every lookup checks `is SeatItem`. setSeatListData refills this same instance
     * instead of replacing it, so the same list object goes to the adapter on each call.
     */
    private val seats = mutableListOf<Any>()
    private val seatAdapter = SeatAdapter2()

    init {
        LayoutInflater.from(context).inflate(R.layout.N6, this, true)
        setupRecycler()
    }

    private fun setupRecycler() {
        // Lets seat children draw past this view's bounds and padding.
        clipToPadding = false
        clipChildren = false

        val layoutManager = GridLayoutManager(context, 9)
        // With no item animator, the frequent single-item updates below are not animated as change
        // transitions.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = layoutManager
        adapter.B(seatAdapter)
        recyclerView.adapter = adapter
    }

    override fun setSeatListData(data: List<SeatItem>) {
        seats.clear()
        seats.addAll(data)
        adapter.u(seats)
    }

    override fun setUserSpeaking(userId: Long, speaking: Boolean) {
        val index = indexOfUser(userId)
        if (isValidPosition(index)) {
            // RecyclerView passes this payload to the bound holder's payload list, so the update
            // carries its kind instead of being a bare rebind.
            adapter.notifyItemChanged(index, SeatStatusEvent.SPEAKING)
        }
    }

    override fun showEmoji(seatId: Int, msgBean: EmojiMessageBean) {
        val index = indexOfSeat(seatId)
        if (isValidPosition(index)) {
            // The emoji bean itself is the payload, so the holder gets the message with the
            // change.
            adapter.notifyItemChanged(index, msgBean)
        }
    }

    override fun onSeatListenerChanged(listener: FragmentCallback?) {
        seatAdapter.setListener(listener)
    }

    override fun manualUpdateSeat(seat: SeatItem, payload: Any?) {
        var changedPosition = -1
        // The fold keeps the last SeatItem whose seatId matches and records its index. Example:
        // matches at indexes 1 and 4 give model = seats[4] and changedPosition = 4. If nothing
        // matches, the elvis returns before any notification.
        val model = seats.foldIndexed(null as SeatItem?) { index, acc, item ->
            if (item is SeatItem && item.seatId == seat.seatId) {
                changedPosition = index
                return@foldIndexed item
            }
            acc
        } ?: return

        // The icon comes from the incoming seat and the skin from SeatUtils, and updateSeatItem
        // then merges the rest into the stored model.
        model.seatIcon = seat.seatIcon
        model.ktvSeatSkin = SeatUtils.getKtvSeatSkin()

        model.updateSeatItem(seat)
        adapter.notifyItemChanged(changedPosition, payload)
    }

    override fun clearAllSeats() {
        // Resets the icon and skin on every SeatItem, but only seats in the empty state are
        // notified. Occupied seats keep the new values without a redraw until their next bind.
        val defaultSeatIcon: Int = SeatUtils.getSeatIcon()
        seats.forEachIndexed { index, it ->
            val seat = it as? SeatItem ?: return@forEachIndexed
            seat.seatIcon = defaultSeatIcon
            seat.ktvSeatSkin = SeatUtils.getKtvSeatSkin()
            if (seat.isEmptySeatState()) {
                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Maps uid to item view only for positions the layout manager currently has views for.
     * Off-screen seats are left out, and if a uid appears twice the later index wins.
     */
    override fun getUserViewMap(): HashMap<Long, Any> {
        val temp = hashMapOf<Long, Any>()

        seats.forEachIndexed { index, item ->
            if (item is SeatItem && item.userInfo != null) {
                val view = recyclerView.layoutManager?.findViewByPosition(index)
                if (view != null) {
                    temp[item.userInfo!!.uid] = view
                }
            }
        }

        return temp
    }

    override fun updateIntimacy(canUseRelation: Boolean, relation: Map<String, SeatIntimacyRelation>) {
        // When relations are not allowed, the overlay is also reset, so stale relations are not
        // shown when it becomes visible again.
        if (canUseRelation) {
            relationView.updateRelations(relation)
            relationView.show()
        } else {
            relationView.resetRelations()
            relationView.hide()
        }
    }

    private fun indexOfSeat(seatId: Int): Int =
        seats.indexOfFirst { it is SeatItem && it.seatId == seatId }

    private fun indexOfUser(userId: Long): Int =
        seats.indexOfFirst { it is SeatItem && it.userInfo?.uid == userId }

    /**
     * Rejects the -1 that indexOfFirst returns when there is no match.
     */
    private fun isValidPosition(index: Int) =
        index >= 0 && index < seats.size
}
