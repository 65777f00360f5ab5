/*
 * Shows the room's seats as an eight-column grid in a RecyclerView driven by a LegoAdapter with
 * one DefaultSeatComponent. setSeatListData replaces the local seatList and passes it to the
 * adapter. Each later change (speaking, emoji, skin, empty icon, manual seat update) finds a seat
 * in seatList by seatId or user uid and refreshes only that position with notifyItemChanged, often
 * with a payload naming the change. seatList is the shared state: its indices are used both for
 * adapter notifications and for findViewByPosition, so it must stay in the same order as the
 * adapter's data. Seat clicks reach the component through setSeatListener.
 */
package com.lorrenia.ktvlib.sud.seat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.DefaultSeatComponent
import com.lorrenia.ktvlib.view.BaseSeatView
import com.lorrenia.ktvlib.view.SeatUpdateType
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.KtvRoomSkinsBean
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import seat.SeatListener
import callback.FragmentCallback
import com.lorrenia.ktvlib.utils.SeatUtils

class SudGameSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSeatView(context, attrs, defStyleAttr) {

    private val recyclerView: RecyclerView by bindView(R.id.Wt)
    private val relationView by bindView<SudGameSeatRelationView>(R.id.jm)

    private var adapter = LegoAdapter()
    private var seatComponent = DefaultSeatComponent()

    /**
     * Holds the current seats in adapter order; it is typed Any, so every lookup filters with an
     * is SeatItem check and skips other entries.
     */
    private val seatList = mutableListOf<Any>()

    companion object {
        // Number of grid columns, passed to GridLayoutManager as its span count.
        const val COLUMN_NUM = 8
    }

    init {
        // Inflation has to come before setupRecyclerView, because recyclerView is bound to a view
        // inside this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.sud_game_seat_view, this, true)
        setupRecyclerView()
    }

    /**
     * Returns the first position whose SeatItem has this seatId, or -1 when none matches; callers
     * check the result with isValidPosition before notifying.
     */
    private fun indexOfSeatId(seatId: Int): Int {
        seatList.forEachIndexed { index, any ->
            if (any is SeatItem && any.seatId == seatId) {
                return index
            }
        }
        return -1
    }

    /**
     * Matches on userInfo.uid, so empty seats with no userInfo never match and an unseated user
     * gives -1; if a uid sits on two seats, the first one wins.
     */
    private fun indexOfUserId(userId: Long): Int {
        seatList.forEachIndexed { index, any ->
            if (any is SeatItem && any.userInfo?.uid == userId) {
                return index
            }
        }
        return -1
    }

    private fun setupRecyclerView() {
        // With clipping off, seat content can draw outside this view's padding and child bounds
        // instead of being cut off.
        clipToPadding = false
        clipChildren = false
        val gridLayoutManager = GridLayoutManager(context, COLUMN_NUM)
        recyclerView.apply {
            // With no item animator, notifyItemChanged rebinds a row in place without a change
            // animation.
            itemAnimator = null
            layoutManager = gridLayoutManager
            adapter = this@SudGameSeatView.adapter.apply {
                x(seatComponent)
            }
        }
    }

    private fun isValidPosition(position: Int): Boolean {
        return position >= 0 && position < seatList.size
    }

    override fun manualUpdateSeat(seat: SeatItem, payload: Any?) = manualUpdateSeat(seat, payload, SeatUtils.getKtvSeatSkin())

    override fun clearAllSeats() = setEmptyIcon(SeatUtils.getSeatIcon(), SeatUtils.getKtvSeatSkin())

    /**
     * Copies seatIcon, the given skin and then the updateSeatItem data onto the stored seat with
     * the same seatId, keeping the stored object, then refreshes that position with payloads. When
     * no stored seat matches, nothing happens.
     */
    fun manualUpdateSeat(seatItem: SeatItem, payloads: Any?, seatSkin: KtvRoomSkinsBean.KtvSeatSkin?) {
        var targetIndex = -1
        var targetSeat: Any? = null
        seatList.forEachIndexed { index, any ->
            if (any is SeatItem && any.seatId == seatItem.seatId) {
                targetIndex = index
                targetSeat = any
                // return@forEachIndexed only ends this lambda call, so the loop goes on; if two
                // seats share a seatId, the last one is the seat that gets updated.
                return@forEachIndexed
            }
        }
        targetSeat?.let {
            val seat = it as SeatItem
            seat.seatIcon = seatItem.seatIcon
            seat.ktvSeatSkin = seatSkin
            seat.updateSeatItem(seatItem)
            adapter.notifyItemChanged(targetIndex, payloads)
        }
    }

    fun getSeatViewType(): Int {
        return 12
    }

    /**
     * Maps each seated user's uid to that seat's item view. Seats whose position has no laid-out
     * view are left out, so the map covers only rows currently on screen.
     */
    override fun getUserViewMap(): HashMap<Long, Any> {
        val result = HashMap<Long, Any>()
        seatList.forEachIndexed { index, any ->
            if (any is SeatItem && any.userInfo != null) {
                val view = recyclerView.layoutManager?.findViewByPosition(index)
                if (view != null) {
                    result[any.userInfo!!.uid] = view
                }
            }
        }
        return result
    }

    fun setSeatListener(seatListener: SeatListener?) {
        seatComponent.seatListener = seatListener
    }

    /** The grid takes the Sud room's seat listener ([setSeatListener]), not the seat lists' one. */
    override fun onSeatListenerChanged(listener: FragmentCallback?) {
    }

    /**
     * The SPEAKING payload lets the seat component do a partial rebind; a user who holds no seat
     * is ignored.
     */
    override fun setUserSpeaking(userId: Long, isSpeaking: Boolean) {
        val index = indexOfUserId(userId)
        if (isValidPosition(index)) {
            adapter.notifyItemChanged(index, SeatUpdateType.SPEAKING)
        }
    }

    /**
     * The emoji bean itself is the payload, so the component receives the message with the rebind.
     */
    override fun showEmoji(seatId: Int, msgBean: EmojiMessageBean) {
        val index = indexOfSeatId(seatId)
        if (isValidPosition(index)) {
            adapter.notifyItemChanged(index, msgBean)
        }
    }

    override fun showSeatEmoji(seatId: Int, msgBean: SeatEmojiMessageBean) {
        val index = indexOfSeatId(seatId)
        if (isValidPosition(index)) {
            adapter.notifyItemChanged(index, msgBean)
        }
    }

    /**
     * Stamps the icon and skin on every seat but rebinds only seats in the empty state; occupied
     * seats keep the new values until they are next bound.
     */
    fun setEmptyIcon(emptyIcon: Int, skin: KtvRoomSkinsBean.KtvSeatSkin?) {
        seatList.forEachIndexed { index, any ->
            if (any is SeatItem) {
                any.seatIcon = emptyIcon
                any.ktvSeatSkin = skin
                if (any.isEmptySeatState) {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun updateIntimacy(isOpen: Boolean, relationMap: Map<String, SeatIntimacyRelation>) {
        return
    }

    /**
     * Copies the entries into seatList, so later changes to the caller's list do not change what
     * the grid shows.
     */
    override fun setSeatListData(data: List<SeatItem>) {
        seatList.clear()
        seatList.addAll(data)
        adapter.q(seatList)
    }
}
