/*
 * An abstract seat-grid view in which subclasses render the seats. The shared methods here look up
 * SeatItem models through SeatUtils, change them in place and push each change back through
 * manualUpdateSeat, often with a SeatUpdateType payload naming what changed. A lookup that finds
 * no seat ends the call silently. Assigning seatListener stores the callback and then notifies the
 * subclass through onSeatListenerChanged.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import callback.FragmentCallback
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.ktvlib.utils.UserViewMapProvider
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatIntimacyRelation
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.utils.NotifyUtils

abstract class BaseSeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), UserViewMapProvider {

    abstract fun setUserSpeaking(userId: Long, speaking: Boolean)

    abstract fun clearAllSeats()

    abstract fun setSeatListData(list: List<SeatItem>)

    abstract fun updateIntimacy(removed: Boolean, relations: Map<String, SeatIntimacyRelation>)

    abstract override fun getUserViewMap(): Map<Long, Any?>

    abstract fun showEmoji(userId: Int, message: EmojiMessageBean)

    /** A paid seat emoji (its key) played on the seat [seatId]; a seat view without its animation shows nothing. */
    open fun showSeatEmoji(seatId: Int, msgBean: com.lorrenia.quasato.online.bean.SeatEmojiMessageBean) {}

    abstract fun onSeatListenerChanged(listener: FragmentCallback?)

    var seatListener: FragmentCallback? = null
        set(value) {
            field = value
            onSeatListenerChanged(value)
        }

    abstract fun manualUpdateSeat(seat: SeatItem, payload: Any? = null)

    /**
     * Parses a map of user id to star-light value and updates each seat whose user appears in it
     * with a STAR_LIGHT payload. Null input, a null parse result or users who are on no seat
     * change nothing, and any exception is printed rather than thrown.
     */
    fun applyStarLightMap(batchStarLight: String?) {
        if (batchStarLight == null) {
            return
        }

        try {
            val seatLightMap = GsonUtils.parseLongMap(batchStarLight) ?: return

            seatLightMap.entries.forEach { entry ->
                val seat: SeatItem? = SeatUtils.findSeatByUserId(entry.key.toLong())
                seat?.let { item ->
                    item.starLight = entry.value
                    manualUpdateSeat(item, SeatUpdateType.STAR_LIGHT)
                }
            }
        }  catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Clears the user on seat from, then seats the current user on to; if either position has no
     * seat, only that half is skipped.
     */
    fun moveUser(from: Int, to: Int) {
        clearSeatUser(from)
        putCurrentUserOnSeat(to)
    }

    fun clearSeatUser(position: Int) {
        val seat = SeatUtils.getSeat(position) ?: return
        seat.clearUser()
        manualUpdateSeat(seat)
    }

    /**
     * The status is stored after any clearing, and the refresh goes out through updateMuteState
     * rather than as a plain update.
     */
    fun setSeatStatus(position: Int, status: Int) {

        val seat = SeatUtils.getSeat(position) ?: return

        // status 2 leaves the seat without a user
        if (status == 2) {
            seat.clearUser()
        }
        seat.seatStatus = status
        updateMuteState(seat)
    }

    fun putCurrentUserOnSeat(position: Int) {
        val user = NotifyUtils.currentUserInfo()
        val seat = SeatUtils.getSeat(position) ?: return
        seat.userInfo = user
        // The status is reset to 0 whenever the current user is placed, whatever it was before.
        seat.seatStatus = 0
        manualUpdateSeat(seat)
    }

    /**
     * Any status other than 1, including 0 and 2, sends the UNMUTE_STATUS payload.
     */
    open fun updateMuteState(seatInfo: SeatItem) {
        // status 1 marks a muted seat
        if (seatInfo.seatStatus == 1) {
            manualUpdateSeat(seatInfo, SeatUpdateType.MUTE_STATUS)
        } else {
            manualUpdateSeat(seatInfo, SeatUpdateType.UNMUTE_STATUS)
        }
    }

    /**
     * Finds the gift receiver's seat and stores the gift's seatStarlight as a Long. If the
     * conversion fails, the error is printed, starLight keeps its old value and the seat is not
     * refreshed.
     */
    fun applyStarLightGift(giftModel: GiftPlayModel) {
        val result = SeatUtils.findSeatByUserId(giftModel.toUserId)
        result?.let {
            try {
                it.starLight = giftModel.seatStarlight.toLong()
                manualUpdateSeat(result, SeatUpdateType.STAR_LIGHT)
            }catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }
}
