/*
 * Binds a seat cell whose SeatItemView does the drawing. A full bind sets the seat info and routes
 * click and long-click to the optional seatListener. A bind with payloads instead applies each
 * partial update, such as the speaking ripple, mute icon, star light, seat skin or an emoji
 * animation, without resetting the whole seat.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.SeatItemView
import com.lorrenia.ktvlib.view.SeatUpdateType
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

import seat.SeatListener

class PlayerSeatComponent : LegoComponent<PlayerSeatComponent.ViewHolder, SeatItem>() {

    /**
     * When this is null, taps and long presses on seats do nothing.
     */
    var seatListener: SeatListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): PlayerSeatComponent.ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.o5, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: PlayerSeatComponent.ViewHolder, model: SeatItem) {
        vh.vSeatView.setSeatInfo(model)

        vh.vSeatView.setOnClickListener {
            seatListener?.onSeatClick(model)
        }
        vh.vSeatView.setOnLongClickListener {
            seatListener?.onSeatLongClick(model)
            // Returning true consumes the long press, so it does not also fire the normal click.
            return@setOnLongClickListener true
        }
    }

    override fun onBindData(
        vh: ViewHolder,
        model: SeatItem,
        payloads: MutableList<Any>?
    ) {
        // No payloads means a full rebind through the two-argument overload, which also reattaches
        // the listeners.
        if (payloads.isNullOrEmpty()) {
            onBindData(vh, model)
            return
        }

        // Payloads are applied in list order. A SeatUpdateType not listed below, and payloads of
        // any other type, are ignored.
        payloads.forEach {
            when (it) {
                is SeatUpdateType -> {
                    when (it) {
                        SeatUpdateType.SPEAKING -> {
                            vh.vSeatView.updateRipple()
                        }
                        SeatUpdateType.MUTE_STATUS -> {
                            vh.vSeatView.showMuteIcon()
                        }
                        SeatUpdateType.UNMUTE_STATUS -> {
                            vh.vSeatView.hideMuteIcon()
                        }
                        SeatUpdateType.STAR_LIGHT -> {
                            // Star light and skin updates read the current SeatItem, while the
                            // speaking and mute updates use no model data.
                            vh.vSeatView.setStarLight(model)
                        }
                        SeatUpdateType.SEAT_SKIN -> {
                            vh.vSeatView.updateSeatVisuals(model)
                        }
                        else -> {}
                    }
                }

                is EmojiMessageBean -> {
                    vh.vSeatView.playEmojiAnimation(it)
                }

                is SeatEmojiMessageBean -> {
                    vh.vSeatView.playSeatEmojiAnimation(it)
                }
            }
        }
    }

    class ViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * The seat view is taken from the PH view of the inflated layout.
         */
        val vSeatView: SeatItemView by bindView(R.id.PH)
    }
}
