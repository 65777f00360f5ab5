/*
 * A seat list in a six-column RecyclerView, driven by a delegate-based adapter. setSeatListData
 * replaces the backing seatList and hands it to the adapter. After that, targeted updates find a
 * row by user id or seat id and call notifyItemChanged with a payload, so only the affected cells
 * rebind. Speaking state, emoji, seat changes and skins are handled this way. Subclasses can
 * register extra view holder delegates through addComponent and react to new data in
 * onSeatDataChanged.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import callback.FragmentCallback
import com.quavarex.lego.b_2
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

open class SeatListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSeatView(context, attrs, defStyleAttr) {

    private val recyclerView by bindView<RecyclerView>(R.id.Um)
    val seatListView: RecyclerView
        get() = recyclerView

    protected var legoAdapter = b_2()

    /**
     * Holds Any, so entries other than SeatItem may sit alongside seats. Every lookup below skips
     * anything that is not a SeatItem.
     */
    val seatList = mutableListOf<Any>()

    companion object {
        const val COLUMN_COUNT = 6
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.seat_list_view, this, true)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Turning clipping off lets cell content draw outside the cell and padding bounds.
        // Removing the item animator stops payload updates from playing change animations.
        clipToPadding = false
        clipChildren = false
        recyclerView.itemAnimator = null

        val manager = GridLayoutManager(context, COLUMN_COUNT)
        recyclerView.layoutManager = manager
        recyclerView.adapter = legoAdapter
    }

    open fun refreshSkins() {
        // Each SeatItem is given the current skin. Then the whole range is rebound with the
        // SEAT_SKIN payload, so holders can refresh only the skin.
        seatList.forEach {
            if (it is SeatItem) {
                it.ktvSeatSkin = SeatUtils.getKtvSeatSkin()
            }
        }
        legoAdapter.notifyItemRangeChanged(0, seatList.size, SeatStatusEvent.SEAT_SKIN)
    }

    fun notifyChanged() {
        legoAdapter.notifyDataSetChanged()
    }

    /**
     * Both lookups return -1 when nothing matches, and isValidPosition rejects -1. A user or seat
     * that is not present therefore produces no notification.
     */
    private fun indexOfUser(userId: Long) = seatList.indexOfFirst { it is SeatItem && it.userInfo?.uid == userId }
    private fun indexOfSeat(seatId: Int) = seatList.indexOfFirst { it is SeatItem && it.seatId == seatId }
    private fun isValidPosition(position: Int): Boolean = position in seatList.indices


    override fun setUserSpeaking(userId: Long, speaking: Boolean) {
        val position = indexOfUser(userId)
        if (!isValidPosition(position)) {
            return
        }
        legoAdapter.notifyItemChanged(position, SeatStatusEvent.SPEAKING)
    }

    override fun showEmoji(seatId: Int, msgBean: EmojiMessageBean) {
        val position = indexOfSeat(seatId)
        if (!isValidPosition(position)) {
            return
        }
        // The emoji bean itself is the payload, so the holder receives the message content through
        // its partial bind.
        legoAdapter.notifyItemChanged(position, msgBean)
    }

    override fun manualUpdateSeat(seatItem: SeatItem, seatStateChangeEvent: Any?) {
        var oldItem: SeatItem? = null
        var position = -1
        // If seat ids repeat, the last match wins because the loop runs to the end. With no match,
        // oldItem stays null and nothing is notified.
        seatList.forEachIndexed { index, item ->
            if (item is SeatItem && item.seatId == seatItem.seatId) {
                position = index
                oldItem = item
            }
        }
        // The stored item is changed in place: its icon, its current skin, and its data from the
        // incoming seat. The caller's event is then passed on as the payload.
        oldItem?.let { seat ->
            seat.seatIcon = seatItem.seatIcon
            seat.ktvSeatSkin = SeatUtils.getKtvSeatSkin()
            seat.updateSeatItem(seatItem)
            legoAdapter.notifyItemChanged(position, seatStateChangeEvent)
        }
    }

    override fun clearAllSeats() {
    }

    override fun updateIntimacy(check: Boolean, relation: Map<String, SeatIntimacyRelation>) {
    }

    override fun getUserViewMap(): HashMap<Long, Any> {
        // Maps each seated user's uid to the view with id yw in that user's cell. Only cells
        // currently laid out return a view from findViewByPosition, so users in off-screen cells
        // are left out.
        val userViewMap = hashMapOf<Long, Any>()
        seatList.forEachIndexed { position, any ->
            if (any is SeatItem && any.userInfo != null) {
                val holder = recyclerView.layoutManager?.findViewByPosition(position)
                holder?.findViewById<View>(R.id.yw)?.let {
                    userViewMap[any.userInfo!!.uid] = it
                }
            }
        }

        return userViewMap
    }

    open fun onSeatDataChanged(data: List<SeatItem>) {
    }

    override fun setSeatListData(data: List<SeatItem>) {
        // The list is replaced first, then the hook sees the new data, and only then does the
        // adapter receive seatList.
        seatList.clear()
        seatList.addAll(data)
        onSeatDataChanged(data)
        legoAdapter.u(seatList)
    }

    fun <VH : RecyclerView.ViewHolder, Model> addComponent(component: ViewHolderDelegate<VH, Model>) {
        legoAdapter.B(component)
    }

    override fun onSeatListenerChanged(listener: FragmentCallback?) {

    }
}
