/*
 * Binds one KTV seat per RecyclerView item for a LegoComponent list by inflating item_ktv_seat and
 * driving its SeatItemView. A full bind pushes the whole SeatItem and wires click and long-click
 * to seatListener. A bind with payloads applies only the listed partial updates, so speaking
 * ripples, mute icons, emoji and punishment animations refresh without rebinding the whole seat.
 */
package com.lorrenia.ktvlib.ktv.view.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.ktv.view.KtvSeatItemView
import com.lorrenia.ktvlib.view.SeatItemView
import com.lorrenia.ktvlib.view.SeatUpdateType
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.SeatPunishAnimInfo
import seat.SeatListener

class KTVSeatComponent : LegoComponent<KTVSeatComponent.ViewHolder, SeatItem>() {

    /**
     * This is read when a click happens, not when the item is bound, so assigning it after items
     * are bound still takes effect. While it is null, clicks do nothing.
     */
    var seatListener: SeatListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_ktv_seat, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: ViewHolder, model: SeatItem) {
        vh.vSeatView.setSeatInfo(model)
        vh.vSeatView.setOnClickListener {
            seatListener?.onSeatClick(model)
        }
        vh.vSeatView.setOnLongClickListener {
            seatListener?.onSeatLongClick(model)
            // Returning true consumes the long press, so the plain click handler does not also
            // fire.
            return@setOnLongClickListener true
        }
    }

    override fun onBindData(vh: ViewHolder, model: SeatItem, payloads: MutableList<Any>?) {
        // When there are no payloads, the item gets a full rebind through the two-argument
        // onBindData.
        if (payloads.isNullOrEmpty()) {
            onBindData(vh, model);
        } else {
            // Payloads are applied in list order, and objects of any other type are ignored.
            payloads.forEach {
                if (it is SeatUpdateType) {
                    when (it) {
                        SeatUpdateType.SPEAKING -> vh.vSeatView.updateRipple()
                        SeatUpdateType.MUTE_STATUS -> vh.vSeatView.showMuteIcon()
                        SeatUpdateType.UNMUTE_STATUS -> vh.vSeatView.hideMuteIcon()
                        SeatUpdateType.STAR_LIGHT -> vh.vSeatView.setStarLight(model)
                        SeatUpdateType.SEAT_SKIN -> vh.vSeatView.updateSeatVisuals(model)
                        SeatUpdateType.USER_EXTRA_UPDATE -> vh.vSeatView.setUserInfo(model)
                        else -> {}
                    }
                } else if (it is EmojiMessageBean) {
                    vh.vSeatView.playEmojiAnimation(it)
                } else if (it is SeatPunishAnimInfo) {
                    (vh.vSeatView as? KtvSeatItemView)?.run {
                        playSeatAnim(
                            it.anim,
                            it.untilTime - ServerClock.now()
                        )
                    }
                }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * This is the seat_view child of item_ktv_seat, and every bind path works through it.
         */
        val vSeatView by bindView<SeatItemView>(R.id.seat_view)

    }
}
