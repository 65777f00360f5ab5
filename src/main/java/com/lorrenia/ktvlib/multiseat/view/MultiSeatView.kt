/*
 * Shows room seats as a grid in a RecyclerView, with two overlay views that draw intimacy
 * relations between seats. The seat count picks the grid span, the layout of the grid and both
 * overlays, and the item component; a change of count rebuilds the adapter. Seat data lives in
 * seatList. Per-seat updates find a seat's position by seat id or user id in that list, then
 * redraw only that row with notifyItemChanged and a payload. Callers load data through
 * setSeatListData, which rebuilds the adapter first if needed and then hands it the list.
 */
package com.lorrenia.ktvlib.multiseat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.DefaultSeatComponent
import com.lorrenia.ktvlib.component.MultiSeatComponent
import com.lorrenia.ktvlib.view.BaseSeatView
import com.lorrenia.ktvlib.view.SeatItemView
import com.lorrenia.ktvlib.view.SeatUpdateType
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.KtvRoomSkinsBean
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.SeatPunishAnimInfo
import seat.SeatListener
import callback.FragmentCallback
import com.lorrenia.ktvlib.utils.SeatUtils
import seatlayout.SeatSpanCalculator

class MultiSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSeatView(context, attrs, defStyleAttr) {

    /**
     * These views come from the layout inflated in init, so they can only be used after that
     * inflate has run.
     */
    private val recyclerView: RecyclerView by bindView(R.id.Wt)
    private val relationView: MultiSeatRelationView by bindView(R.id.jm)
    private val relationEffectView: MultiSeatRelationEffectView by bindView(R.id.im)

    /**
     * This is a var because refreshAdapter replaces it, so any reference kept from before a
     * refresh points at an adapter the grid no longer uses.
     */
    private var adapter = LegoAdapter()
    private val defaultSeatComponent = DefaultSeatComponent()
    private val multiSeatComponent = MultiSeatComponent()
    /**
     * This starts at 10, but setSeatListData sets it to the size of each new list.
     */
    private var seatCount: Int = 10
    /**
     * Entries are typed Any, and the lookups below match only SeatItem entries.
     */
    private val seatList = mutableListOf<Any>()

    private fun getSeatList(): MutableList<Any> = seatList

    /**
     * Scans in order and returns the first SeatItem with this seatId, or -1 if none has it.
     */
    private fun findSeatIndexBySeatId(seatId: Int): Int {
        getSeatList().forEachIndexed { index, item ->
            if (item is SeatItem && item.seatId == seatId) {
                return index
            }
        }
        return -1
    }

    /**
     * Seats whose userInfo is null never match. When the same uid appears twice, the first
     * position is returned.
     */
    private fun findSeatIndexByUserId(userId: Long): Int {
        getSeatList().forEachIndexed { index, item ->
            if (item is SeatItem && item.userInfo?.uid == userId) {
                return index
            }
        }
        return -1
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.multi_seat_view, this, true)
        initView()
    }

    private fun initView() {
        clipToPadding = false
        clipChildren = false
        // Without an item animator, payload updates redraw a seat in place with no change
        // animation.
        recyclerView.itemAnimator = null

        refreshAdapter()
    }

    /**
     * Rejects the -1 that the lookups return, so a missing seat or user leads to no notify call.
     */
    private fun isValidPosition(position: Int): Boolean {
        return position in getSeatList().indices
    }

    /**
     * The same count goes to the grid and to both overlays, so the relation lines stay lined up
     * with the seat cells.
     */
    private fun setLayoutManagerBySeatCount(seatCount: Int) {
        val spanCount = SeatSpanCalculator.getSpanCount(seatCount)
        recyclerView.layoutManager =
            MultiSeatLayoutManager(context, spanCount, seatCount)
        relationView.setLayoutManagerBySeatCount(seatCount)
        relationEffectView.setLayoutManagerBySeatCount(seatCount)
    }

    private fun refreshAdapter() {
        setLayoutManagerBySeatCount(seatCount)
        // The new adapter starts without the old rows, so the list must be passed to it again
        // afterwards, as setSeatListData does.
        adapter = LegoAdapter()
        // 15 seats use the dedicated multi-seat layout
        if (seatCount == 15) {
            adapter.x(multiSeatComponent)
        } else {
            adapter.x(defaultSeatComponent)
        }
        recyclerView.adapter = adapter
    }

    fun getSeatViewType(): Int = 10

    override fun manualUpdateSeat(seat: SeatItem, payload: Any?) = manualUpdateSeat(seat, payload, SeatUtils.getKtvSeatSkin())

    override fun clearAllSeats() = setEmptyIcon(SeatUtils.getSeatIcon(), SeatUtils.getKtvSeatSkin())

    fun manualUpdateSeat(
        seatItem: SeatItem,
        payloads: Any?,
        seatSkin: KtvRoomSkinsBean.KtvSeatSkin?
    ) {
        // If no seat matches, index stays -1 and item stays null, so the let block is skipped and
        // nothing is notified.
        var index = -1
        var item: SeatItem? = null
        // the last seat with a matching id wins
        getSeatList().forEachIndexed { i, data ->
            if (data is SeatItem && data.seatId == seatItem.seatId) {
                index = i
                item = data
            }
        }

        // The icon and the given skin are copied onto the stored seat before its other fields are
        // merged in. Only that row is then redrawn, with the caller's payload.
        item?.let {
            it.seatIcon = seatItem.seatIcon
            it.ktvSeatSkin = seatSkin
            it.updateSeatItem(seatItem)
            adapter.notifyItemChanged(index, payloads)
        }
    }

    /**
     * Only seats that have a user and a laid-out view are included. findViewByPosition gives null
     * for rows that have no view, and those users are left out of the map.
     */
    override fun getUserViewMap(): HashMap<Long, Any> {
        return HashMap<Long, Any>().apply {
            getSeatList().forEachIndexed { index, item ->
                if (item is SeatItem) {
                    item.userInfo?.let { userInfo ->
                        val view = recyclerView.layoutManager?.findViewByPosition(index)
                            ?.findViewById<View>(R.id.PH) as? SeatItemView
                        view?.getAvatarView()?.let {
                            put(userInfo.uid, it)
                        }
                    }

                }
            }
        }
    }

    /**
     * Both components get the listener because the seat count decides which one the adapter uses.
     */
    fun setSeatListener(seatListener: SeatListener?) {
        defaultSeatComponent.seatListener = seatListener
        multiSeatComponent.seatListener = seatListener
    }

    /** The grid takes the multi-seat page's listener ([setSeatListener]), not the seat lists' one. */
    override fun onSeatListenerChanged(listener: FragmentCallback?) {
    }

    /**
     * For example, a user who holds no seat gives -1, so no row is redrawn.
     */
    override fun setUserSpeaking(userId: Long, isSpeaking: Boolean) {
        val position = findSeatIndexByUserId(userId)
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position, SeatUpdateType.SPEAKING)
        }
    }

    override fun showEmoji(
        seatId: Int,
        msgBean: EmojiMessageBean
    ) {
        val position = findSeatIndexBySeatId(seatId)
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position, msgBean)
        }
    }

    override fun showSeatEmoji(seatId: Int, msgBean: SeatEmojiMessageBean) {
        val position = findSeatIndexBySeatId(seatId)
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position, msgBean)
        }
    }

    /**
     * Every seat gets the new icon and skin, but only empty seats are redrawn now. Occupied seats
     * pick up the values the next time they are bound.
     */
    fun setEmptyIcon(emptyIcon: Int, skin: KtvRoomSkinsBean.KtvSeatSkin?) {
        getSeatList().forEachIndexed { index, data ->
            (data as? SeatItem)?.let { seatItem ->
                seatItem.seatIcon = emptyIcon
                seatItem.ktvSeatSkin = skin
                if (seatItem.isEmptySeatState) {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Opening fills and shows both overlays from relationMap. Closing clears their data and hides
     * them.
     */
    override fun updateIntimacy(isOpen: Boolean, relationMap: Map<String, SeatIntimacyRelation>) {
        if (isOpen) {
            relationView.updateRelations(relationMap)
            relationView.show()
            relationEffectView.applyIntimacyRelations(relationMap)
            relationEffectView.show()
        } else {
            relationView.resetRelations()
            relationView.hide()
            relationEffectView.resetRelationData()
            relationEffectView.hide()

        }
    }

    fun setSeatCount(seatCount: Int) {
        // An unchanged count returns early and does not rebuild the adapter.
        if (this.seatCount == seatCount) return
        this.seatCount = seatCount
        refreshAdapter()
    }

    /**
     * The count follows the list size. For example, a 15-item list switches to multiSeatComponent
     * and the 15-seat layout, before the list is handed to the new adapter.
     */
    override fun setSeatListData(data: List<SeatItem>) {
        if (seatCount != data.size) {
            seatCount = data.size
            refreshAdapter()
        }
        // The list is cleared and refilled in place, so the same instance is passed to the adapter
        // each time.
        getSeatList().clear()
        getSeatList().addAll(data)
        adapter.q(getSeatList())
    }

    fun showPunishAnim(userId: Long?, punishAnimInfo: SeatPunishAnimInfo?) {
        // A null user id or a null animation does nothing.
        if (userId == null || punishAnimInfo == null) return
        val position = findSeatIndexByUserId(userId)
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position, punishAnimInfo)
        }
    }

    fun setSeatSkin(skin: KtvRoomSkinsBean.KtvSeatSkin?) {
        getSeatList().forEach {
            if (it !is SeatItem) return@forEach
            it.ktvSeatSkin = skin
        }
        // The range covers the whole list, including any entries that are not SeatItem, and uses
        // the SEAT_SKIN payload.
        adapter.notifyItemRangeChanged(0, getSeatList().size, SeatUpdateType.SEAT_SKIN)
    }
}
