/*
 * Shows room seats as a six-column grid RecyclerView backed by a LegoAdapter, which subclasses
 * fill with components through addComponent. The inherited seatList holds the positions.
 * setSeatListData replaces it. Later updates find an index by seat id or user id and rebind only
 * that position with a payload, such as SeatUpdateType.SPEAKING, an EmojiMessageBean or
 * SeatUpdateType.SEAT_SKIN. Lookups match SeatItem entries only.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.KtvRoomSkinsBean
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import seat.SeatListener

abstract class CommonMicSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSeatView(context, attrs, defStyleAttr) {

    private val recyclerViewDelegate: RecyclerView by bindView(R.id.Wt)

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so this adapter
     * already exists when the init block calls setupRecyclerView to attach it.
     */
    protected var legoAdapter = LegoAdapter()

    val seatListView: RecyclerView
        get() = recyclerViewDelegate

    /**
     * Returns -1 when no SeatItem has this seat id. Callers check the result with isValidPosition
     * before notifying.
     */
    private fun indexOfSeat(seatId: Int): Int = seatList.indexOfFirst {
        it is SeatItem && it.seatId == seatId
    }

    /**
     * The first match wins, so if one uid sat in two seats only the lower position is refreshed.
     * Seats with null userInfo never match.
     */
    private fun indexOfUser(userId: Long): Int {
        return seatList.indexOfFirst {
            it is SeatItem && it.userInfo?.uid == userId
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.x7, this, true)
        setupRecyclerView()
    }

    /**
     * Order matters here. seatList is rebuilt first, then subclasses see the new data in
     * onSeatListChanged, and only then is the list handed to the adapter.
     */
    override fun setSeatListData(data: List<com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem>) {
        seatList.clear()
        seatList.addAll(data)
        onSeatListChanged(data)
        legoAdapter.q(seatList)
    }

    override fun setEmptyIcon(emptyIcon: Int, skin: KtvRoomSkinsBean.KtvSeatSkin?) {
    }

    override fun onSeatListenerChanged(seatListener: SeatListener?) {
    }

    override fun manualUpdateSeat(seatItem: com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem, payloads: Any?, seatSkin: KtvRoomSkinsBean.KtvSeatSkin?) {
        var index = -1
        var ktvSeat: SeatItem? = null
        // The scan runs over the whole list without stopping, so with duplicate seat ids the last
        // one is updated and its index notified.
        seatList.forEachIndexed { i, item ->
            if (item is SeatItem && item.seatId == seatItem.seatId) {
                index = i
                ktvSeat = item
            }
        }

        // Nothing is refreshed when no seat matches. A null seatSkin clears the stored skin rather
        // than keeping the old one.
        ktvSeat?.let {
            it.seatIcon = seatItem.seatIcon
            it.ktvSeatSkin = seatSkin
            it.updateSeatItem(seatItem)
            legoAdapter.notifyItemChanged(index, payloads)
        }
    }

    override fun getUserViewMap(): HashMap<Long, Any> {
        val result = HashMap<Long, Any>()
        // Only laid-out rows return a view from findViewByPosition, so seats scrolled out of sight
        // are left out of the map. If a uid appears twice, the later position overwrites the
        // earlier one.
        seatList.forEachIndexed { index, item ->
            if (item is SeatItem) {
                item.userInfo?.let { userInfo ->
                    (seatListView.layoutManager?.findViewByPosition(index))?.let { view ->
                        view.findViewById<View>(R.id.lI)?.let {
                            result[userInfo.uid] = it
                        }
                    }
                }
            }
        }
        return result
    }

    override fun updateIntimacyRelations(isOpen: Boolean, relationMap: Map<String, SeatIntimacyRelation>?) {
    }

    private fun setupRecyclerView() {
        clipToPadding = false
        clipChildren = false
        val manager = GridLayoutManager(context, 6)
        recyclerViewDelegate.run {
            // With no item animator, payload rebinds and range notifies show up in place without
            // change animations.
            itemAnimator = null
            layoutManager = manager
            adapter = legoAdapter
        }
    }

    private fun isValidPosition(postion: Int): Boolean {
        return postion >= 0 && postion < seatList.size
    }

    override fun setSpeaking(userId: Long, isSpeaking: Boolean) {
        indexOfUser(userId).let {
            if (isValidPosition(it)) {
                legoAdapter.notifyItemChanged(it, SeatUpdateType.SPEAKING)
            }
        }
    }

    override fun showEmojiMessage(seatId: Int, msgBean: EmojiMessageBean) {
        indexOfSeat(seatId).let {
            if (isValidPosition(it)) {
                legoAdapter.notifyItemChanged(it, msgBean)
            }
        }
    }

    override fun showSeatEmoji(seatId: Int, msgBean: SeatEmojiMessageBean) {
    }

    fun <VH : RecyclerView.ViewHolder, Model : Any?> addComponent(component: LegoComponent<VH, Model>) {
        legoAdapter.x(component)
    }

    open fun onSeatListChanged(data: List<com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem>) {
    }

    open fun updateSeatSkin(skin: KtvRoomSkinsBean.KtvSeatSkin?) {
        seatList.forEach {
            (it as? SeatItem)?.ktvSeatSkin = skin
        }
        legoAdapter.notifyItemRangeChanged(0, seatList.size, SeatUpdateType.SEAT_SKIN)
    }
    fun notifyAdapterChanged() {
        legoAdapter.notifyDataSetChanged()
    }

    companion object
}
