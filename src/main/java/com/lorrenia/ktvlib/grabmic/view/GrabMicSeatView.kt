/*
 * Lays out seats in a six-column RecyclerView and applies most changes as partial row updates,
 * passing SeatStatusEvent values or other objects as notifyItemChanged payloads. The seats list
 * holds the current rows in adapter order. Lookups by seat id or user id return an index into that
 * list, or -1 when nothing matches, and most callers reject that with isValidPosition. Two pieces
 * of local state outlive a list refresh: the set of hands-up user ids and the mute-focus user id,
 * where 0 means no focus. setSeatListData writes both back into each new list as localTag.
 */
package com.lorrenia.ktvlib.grabmic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.FragmentCallback
import com.quavarex.lego.b_2
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.grabmic.component.GrabMicSeatAdapter
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.ktvlib.view.BaseSeatView
import com.lorrenia.ktvlib.view.SeatStatusEvent
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.GrabMicSeatExtra
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/**
 * 抢麦中间件的麦位,使用lego适配器的方式
 */
class GrabMicSeatView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseSeatView(context, attrs, defStyleAttr) {

    private val recyclerView : RecyclerView by bindView(R.id.Um)

    private val adapter = b_2()

    /**
     * Zero means no focus, so a user whose uid is 0 cannot be focused; while the value is
     * non-zero, updateMuteState skips the base class.
     */
    private var focusUid: Long = 0

    private val seatHelper = GrabMicSeatAdapter()
    private val seats = mutableListOf<Any>()

    /**
     * Users marked by addHandsUp are kept until clearHandsUp, so the mark can be applied again
     * after setSeatListData replaces the list.
     */
    private val handsUpUids = mutableSetOf<Long>()


    init {
        //初始化View
        LayoutInflater.from(context).inflate(R.layout.seat_list_view,this, true)
        setupRecyclerView()
    }

    private fun indexOfSeat(position: Int): Int {
        // The argument is compared with seatId, so it is a seat id rather than a list index;
        // returns the first match or -1.
        return seats.indexOfFirst { it is SeatItem && it.seatId == position }
    }

    private fun indexOfUser(userId: Long): Int {
        return seats.indexOfFirst { it is SeatItem && it.userInfo?.uid == userId }
    }

    private fun setupRecyclerView() {
        clipToPadding = false
        clipChildren = false
        val manager = GridLayoutManager(context, 6)
        // With no item animator, payload updates redraw rows in place without change animations.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = manager
        adapter.B(seatHelper)
        recyclerView.adapter = adapter
    }

    private fun isValidPosition(position: Int): Boolean {
        return position in 0 until seats.size
    }

    fun clearMuteFocus() {
        focusUid = 0
        // Without a focus, each seat falls back to its own status: seatStatus 1 gets MUTE_STATUS
        // and any other value gets UNMUTE_STATUS.
        for (i in seats.indices) {
            val data = seats[i]
            if (data is SeatItem) {
                val state = if (data.seatStatus == 1) SeatStatusEvent.MUTE_STATUS else SeatStatusEvent.UNMUTE_STATUS
                adapter.notifyItemChanged(i, state)
            }
        }
    }

    fun refreshSeatSkins() {
        seats.forEach {
            if (it is SeatItem) {
                it.ktvSeatSkin = SeatUtils.getKtvSeatSkin()
            }
        }
        // A single range update with the SEAT_SKIN payload covers every row, including rows that
        // are not SeatItem.
        adapter.notifyItemRangeChanged(0, seats.size, SeatStatusEvent.SEAT_SKIN)
    }

    override fun manualUpdateSeat(seatItem: SeatItem, payload: Any?) {
        var position = -1
        var seat: SeatItem? = null
        // the last seat with a matching id wins
        for (i in seats.indices) {
            val data = seats[i]
            if (data is SeatItem && data.seatId == seatItem.seatId) {
                position = i
                seat = data
            }
        }
        // Unmatched ids are ignored. A matched seat gets the new icon, the current skin and the
        // rest of seatItem through updateSeatItem, and then only that row is notified, with the
        // caller's payload.
        if (seat == null) {
            return
        }
        seat.seatIcon = seatItem.seatIcon
        seat.ktvSeatSkin = SeatUtils.getKtvSeatSkin()
        seat.updateSeatItem(seatItem)
        adapter.notifyItemChanged(position, payload)
    }

    override fun updateIntimacy(initiative: Boolean, intimacys: Map<String, SeatIntimacyRelation>) {
    }

    override fun getUserViewMap(): HashMap<Long, Any> {
        val mapData = HashMap<Long, Any>()
        for (i in seats.indices) {
            val data = seats[i]
            if (data !is SeatItem) {
                continue
            }
            data.userInfo?.let {
               // Only rows that are currently laid out have a view, so seats that are scrolled off
               // or not yet bound are left out; if two seats share a uid, the later one wins.
               val avatarView = (recyclerView.layoutManager?.findViewByPosition(i)?.findViewById<View>(R.id.seat_view) as? GrabMicSeatItemView)?.getVUserAvatar()
                if (avatarView != null) {
                    mapData[it.uid] = avatarView
                }
            }
        }
        return mapData
    }

    override fun onSeatListenerChanged(seatListener: FragmentCallback?) {
        seatHelper.listener = seatListener
    }

    override fun setUserSpeaking(userId: Long, isSpeaking: Boolean) {
        val position = indexOfUser(userId)
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position, SeatStatusEvent.SPEAKING)
        }
    }

    override fun showEmoji(position: Int, msgBean: EmojiMessageBean) {
        val index: Int = indexOfSeat(position)
        if (isValidPosition(index)) {
            adapter.notifyItemChanged(index, msgBean)
        }
    }

    override fun clearAllSeats() {
    }

    override fun updateMuteState(seatInfo: SeatItem) {
        // A mute focus overrides per-seat mute updates until clearMuteFocus resets focusUid.
        if (focusUid == 0L) {
            super.updateMuteState(seatInfo)
        }
    }

    fun clearHandsUp() {
        if (handsUpUids.isEmpty()) {
            return
        }
        // Each remembered user's current row is sent HIDE_HANDSUP, and then the set is emptied.
        for (uid in handsUpUids) {
            val seatIndex: Int = indexOfUser(uid)
            adapter.notifyItemChanged(seatIndex, SeatStatusEvent.HIDE_HANDSUP)
        }
        handsUpUids.clear()
    }

    fun clearCrownCards() {
        for (i in seats.indices) {
            // Every row gets HIDE_CROWN_CARD, whether or not it holds a SeatItem.
            adapter.notifyItemChanged(i, SeatStatusEvent.HIDE_CROWN_CARD)
        }
    }

    /**
     * ui show and hide
     */
    fun hideCrownCard(userId: Long) {
        val position: Int = indexOfUser(userId)
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position, SeatStatusEvent.HIDE_CROWN_CARD)
        }
    }

    override fun setSeatListData(data: List<SeatItem>) {
        seats.clear()
        seats.addAll(data)
        try {
            // Parses each seat's extra JSON into grabMicExtra; an exception ends the loop quietly,
            // so seats after the failing one are left unparsed.
            data.forEach { it.grabMicExtra = GsonUtils.fromJson(it.extra, GrabMicSeatExtra::class.java) }
        } catch (e: Exception) {
        }

        if (handsUpUids.isNotEmpty()) {
            for (uid in handsUpUids) {
                // indexOfUser searches seats, which now holds the same items as data in the same
                // order, so the index is also valid for data.
                val seatIndex: Int = indexOfUser(uid)
                if (isValidPosition(seatIndex)) {
                    data[seatIndex].localTag = SeatStatusEvent.HANDSUP
                }
            }
        }
        // This step runs after the hands-up step, so while a focus is set every occupied seat's
        // localTag becomes UNMUTE_STATUS or MUTE_STATUS, replacing any HANDSUP tag on it.
        if (focusUid != 0L) {
            for (any in seats) {
                if (any is SeatItem) {
                    if (any.userInfo != null) {
                        if (any.userInfo!!.uid == focusUid) {
                            any.localTag = SeatStatusEvent.UNMUTE_STATUS
                        } else {
                            any.localTag = SeatStatusEvent.MUTE_STATUS
                        }
                    }
                }
            }
        }
        adapter.u(seats)
    }

    fun showCrownCard(userId: Long) {
        val position: Int = indexOfUser(userId)
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position, SeatStatusEvent.CROWN_CARD)
        }
    }

    fun addHandsUp(userId: Long) {
        val position: Int = indexOfUser(userId)
        // A user is recorded only while seated; repeated calls keep one entry in the set but
        // notify the row again.
        if (isValidPosition(position)) {
            handsUpUids.add(userId)
            adapter.notifyItemChanged(position, SeatStatusEvent.HANDSUP)
        }
    }

    fun startShake(userId: Long) {
        val position: Int = indexOfUser(userId)
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position, SeatStatusEvent.SHAKE_START)
        }
    }

    /**
     * Only occupied seats are notified: the focused user's seat gets UNMUTE_STATUS and every other
     * occupied seat gets MUTE_STATUS, while empty seats keep their state.
     */
    fun setMuteFocus(userId: Long) {
        focusUid = userId
        for (i in seats.indices) {
            val data = seats[i]
            if (data is SeatItem) {
                if (data.userInfo != null) {
                    val state =
                        if (data.userInfo!!.uid == userId) SeatStatusEvent.UNMUTE_STATUS else SeatStatusEvent.MUTE_STATUS
                    adapter.notifyItemChanged(i, state)
                }
            }
        }
    }

    fun stopShake(userId: Long) {
        val position: Int = indexOfUser(userId)
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position, SeatStatusEvent.SHAKE_STOP)
        }
    }
}
