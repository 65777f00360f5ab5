/*
 * Shows a two-seat layout whose seat views are filled, in order, from a SeatItem list. Each filled
 * view is recorded under its seat's userId so speaking and mute updates reach the right view, and
 * it carries its SeatItem as its tag so a click can report that seat to the listener. Several
 * base-class hooks (empty icon, intimacy, emoji) do nothing here. setSeatListData has to run
 * before setSpeaking, manualUpdateSeat or a click can find a seat.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.lorrenia.quasato.ktv.bean.KtvRoomSkinsBean
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import listener.SeatListener
import viewbinding.HeartbeatSeatBinding

class HeartbeatSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSeatView(context, attrs, defStyleAttr) {

    /**
     * Inflated on first use and attached to this view. The first access to either binding or
     * seatViews triggers the inflation.
     */
    private val binding by lazy { inflateBinding() }

    // 根据userId记录的view
    private var seatViewByUserId = mutableMapOf<Long, HeartbeatSeatItemView>()

    private val seatViews by lazy { createSeatViews() }

    private fun onSeatClick(listener: SeatListener?, view: View) {
        // The tag is set in setSeatListData, so a click on a seat view that was never filled does
        // nothing.
        val seat = view.tag as? SeatItem
        if (seat != null) {
            listener?.onSeatClicked(seat)
        }
    }

    private fun createSeatViews() = listOf(binding.seatOne, binding.seatTwo)

    private fun inflateBinding() = HeartbeatSeatBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setEmptyIcon(emptyIcon: Int, skin: KtvRoomSkinsBean.KtvSeatSkin?) {
        // no op
    }

    override fun setSpeaking(userId: Long, isSpeaking: Boolean) {
        // The isSpeaking flag is not read. Any call for a userId that has a view refreshes its
        // ripple.
        val view: SeatItemView? = seatViewByUserId[userId]
        view?.updateRipple()
    }

    override fun manualUpdateSeat(seatItem: SeatItem, payloads: Any?, seatSkin: KtvRoomSkinsBean.KtvSeatSkin?) {
        val view: SeatItemView? = seatViewByUserId[seatItem.userId]
        // Payloads are compared by identity with the SeatUpdateType values. Any other payload, and
        // any user without a view, is ignored.
        if (payloads === SeatUpdateType.MUTE_STATUS) {
            view?.showMuteIcon()
        } else if (payloads === SeatUpdateType.UNMUTE_STATUS) {
            view?.hideMuteIcon()
        }
    }

    override fun setSeatListData(data: List<SeatItem>) {
        this.seatList.clear()
        this.seatList.addAll(data)
        // The list index picks the view: 0 goes to seatOne and 1 to seatTwo. A third item is
        // stored in seatList but gets no view.
        data.forEachIndexed { index, seat ->
            seatViews.getOrNull(index)?.also {
                seatViewByUserId[seat.userId] = it
                it.tag = seat
                it.setSeatInfo(seat)
            }
        }
    }

    override fun getSeatViewType(): Int {
        return 5
    }

    override fun getUserViewMap(): HashMap<Long, Any> {
        // Returns a new map holding the current entries, so callers cannot change seatViewByUserId
        // through it.
        return hashMapOf<Long, Any>().also { it.putAll(seatViewByUserId) }
    }

    override fun onSeatListenerChanged(seatListener: SeatListener?) {
        // Replaces the click listener on both seat views at each call. A null seatListener makes
        // clicks do nothing.
        seatViews.forEach {
            it.setOnClickListener { v ->
                onSeatClick(seatListener, v)
            }
        }
    }

    init {
        // Lets children draw outside this view's padding and bounds.
        clipToPadding = false
        clipChildren = false
    }

    override fun updateIntimacyRelations(isOpen: Boolean, relationMap: Map<String, SeatIntimacyRelation>?) {
        // no op
    }

    fun setPickBtnClick(click: OnClickListener) {
        binding.pickButton.setOnClickListener(click)
    }

    override fun showEmojiMessage(seatId: Int, msgBean: EmojiMessageBean) {
        // no op
    }

    override fun showSeatEmoji(seatId: Int, msgBean: SeatEmojiMessageBean) {
        // no op
    }
}
