/*
 * Shows the KTV seats as one horizontal RecyclerView, driven by a LegoAdapter that holds a single
 * KTVSeatComponent. setSeatListData copies the seats into seatList, and every later lookup reads
 * that list. Updates find a row by seat id or user id, then call notifyItemChanged on that row
 * alone, with a payload such as a speaking flag, an emoji bean or punish info. A seat or user that
 * is not in the list gives index -1, and the update is dropped.
 */
package com.lorrenia.ktvlib.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.ktv.view.component.KTVSeatComponent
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
import listener.SeatListener
import callback.FragmentCallback
import com.lorrenia.ktvlib.utils.SeatUtils

/**
 * ktv专属的用户区
 */
class KTVSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSeatView(context, attrs, defStyleAttr) {
    private val recyclerView by bindView<RecyclerView>(R.id.Wt)

    private var adapter = LegoAdapter()

    private var seatComponent = KTVSeatComponent()

    /**
     * Holds the view's own copy of the seats. Row indexes in the adapter match indexes here, so
     * the lookups below must read this list and not the caller's.
     */
    private val seatList = mutableListOf<Any>()

    init {
        // The layout must be inflated first, because setupRecyclerView reads recyclerView from it.
        LayoutInflater.from(context).inflate(R.layout.ktv_seat_view, this, true)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Turning off clipping lets seat content draw past this view's bounds and padding.
        clipToPadding = false
        clipChildren = false
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // With no item animator, payload updates redraw in place instead of running a change
        // animation on the row.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = layoutManager
        adapter.x(seatComponent)
        recyclerView.adapter = adapter
    }

    val seatViewType: Int
        get() = 9

    fun setSeatListener(seatListener: SeatListener?) {
        seatComponent.seatListener = seatListener
    }

    /** The seat row takes the KTV seat page's listener ([setSeatListener]), not the seat grids' one. */
    override fun onSeatListenerChanged(listener: FragmentCallback?) {
    }

    /**
     * Rejects the -1 that the index lookups return on a miss, and any index outside the list.
     */
    private fun isValidPosition(position: Int): Boolean = position >= 0 && position < seatList.size

    /**
     * Returns the first matching row; entries that are not SeatItem are skipped.
     */
    private fun indexOfSeat(seatId: Int): Int = seatList.indexOfFirst { it is SeatItem && it.seatId == seatId }

    /**
     * Seats with no userInfo never match, so an empty seat cannot be found by user id.
     */
    private fun indexOfUser(userId: Long): Int = seatList.indexOfFirst { it is SeatItem && it.userInfo?.uid == userId }

    override fun setUserSpeaking(userId: Long, isSpeaking: Boolean) {
        val position = indexOfUser(userId)
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position, SeatUpdateType.SPEAKING)
        }
    }

    override fun showEmoji(seatId: Int, msgBean: EmojiMessageBean) {
        val position = indexOfSeat(seatId)
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position, msgBean)
        }
    }

    override fun showSeatEmoji(seatId: Int, msgBean: SeatEmojiMessageBean) {

    }

    fun setEmptyIcon(emptyIcon: Int, skin: KtvRoomSkinsBean.KtvSeatSkin?) {
        // Every SeatItem gets the new icon and skin in its data. Only rows in the empty-seat state
        // are redrawn here, so an occupied seat's view is left as it is.
        seatList.forEachIndexed { index, data ->
            (data as? SeatItem)?.let {
                it.seatIcon = emptyIcon
                it.ktvSeatSkin = skin
                if (it.isEmptySeatState()) {
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun updateIntimacy(isOpen: Boolean, relationMap: Map<String, SeatIntimacyRelation>) {

    }

    /**
     * Uses the skin from SeatUtils.getKtvSeatSkin() as the default.
     */
    override fun manualUpdateSeat(seat: SeatItem, payload: Any?) = manualUpdateSeat(seat, payload, SeatUtils.getKtvSeatSkin())

    override fun clearAllSeats() {
    }

    fun manualUpdateSeat(seatItem: SeatItem, payloads: Any?, seatSkin: KtvRoomSkinsBean.KtvSeatSkin?) {
        // The predicate records the index of each match. Because the search runs over withIndex(),
        // position ends as the index of the returned entry, so the refresh hits the same row. If
        // no seat matches, position stays -1 and nothing is refreshed.
        var position = -1
        val seat: SeatItem? = seatList.withIndex()
            .lastOrNull {
                val value = it.value
                val bool = value is SeatItem && value.seatId == seatItem.seatId

                if (bool) position = it.index

                return@lastOrNull bool
            }?.value as? SeatItem
        seat?.let {
            // The existing item is changed in place rather than replaced, so the adapter's list
            // still points to the same object.
            it.seatIcon = seatItem.seatIcon
            it.ktvSeatSkin = seatSkin
            it.updateSeatItem(seatItem)
            adapter.notifyItemChanged(position, payloads)
        }

    }

    /**
     * findViewByPosition finds only rows that are laid out, so users whose rows are off screen are
     * left out. If the same uid sits in two seats, the later row's avatar wins.
     */
    override fun getUserViewMap(): HashMap<Long, Any?> = hashMapOf<Long, Any?>().apply {
        seatList.forEachIndexed { index, data ->
            (data as? SeatItem)?.userInfo?.let {
                (recyclerView.layoutManager?.findViewByPosition(index)?.findViewById<View>(R.id.PH) as? SeatItemView)?.getAvatarView()?.let { avatarView ->
                    put(it.uid, avatarView)
                }
            }
        }
    }

    /**
     * 显示惩罚动画
     */
    fun showPunishAnim(userId: Long?, punishAnimInfo: SeatPunishAnimInfo?) {
        // A missing user or missing animation info drops the call.
        if (userId == null || punishAnimInfo == null) return
        val position = indexOfUser(userId)
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position, punishAnimInfo)
        }
    }

    override fun setSeatListData(data: List<SeatItem>) {
        // Clearing first stops seats from the last update from staying in the list.
        seatList.clear()
        seatList.addAll(data)
        adapter.q(seatList)
    }
}
