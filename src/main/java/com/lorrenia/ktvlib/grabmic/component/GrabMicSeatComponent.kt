/*
 * Renders a SeatItem into a GrabMicSeatItemView inside a RecyclerView row. A full bind sets the
 * seat info, a click and a long-click callback that forward the model to listener, and the crown
 * card. The payload bind lets the adapter apply partial updates instead: it maps each
 * SeatUpdateType to a single view call and passes each EmojiMessageBean to showEmoji. listener is
 * read at click time, so it can be set or replaced after rows are bound.
 */
package com.lorrenia.ktvlib.grabmic.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.grabmic.view.GrabMicSeatItemView
import com.lorrenia.ktvlib.view.SeatUpdateType
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import seataction.SeatListener

class GrabMicSeatComponent : LegoComponent<GrabMicSeatComponent.ViewHolder, SeatItem>() {
    /**
     * While this is null, clicks and long clicks are silently dropped.
     */
    var listener: SeatListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_grab_mic_seat, viewGroup, false))
    }

    override fun onBindData(vh: ViewHolder, model: SeatItem) {
        vh.vSeatView.apply {
            setSeatInfo(model)
            // The callbacks are set again on every full bind so they carry the model just bound
            // rather than one from a recycled row.
            setOnDebouncedClick {
                listener?.onSeatClick(model)
            }

            setOnLongClickListener {
                listener?.onSeatLongClick(model)
                // Returning true marks the long click as consumed, so no ordinary click follows
                // it.
                true
            }

            // The crown shows only when grabMicExtra.isKing is true and the seat has a user; a
            // null grabMicExtra counts as false.
            setCrownCardShown(model.grabMicExtra?.isKing == true && model.userInfo != null)
        }
    }

    override fun onBindData(vh: ViewHolder, model: SeatItem, payloads: MutableList<Any>?) {
        // Null or empty payloads mean a full rebind, which is what RecyclerView sends for a plain
        // item change.
        if (payloads.isNullOrEmpty()) {
            onBindData(vh, model)
            return
        }
        // Several payloads can arrive in one call and are applied in list order, so SHAKE_START
        // followed by SHAKE_STOP leaves the seat still.
        payloads.forEach { payload ->
            if (payload is SeatUpdateType) {
                when (payload) {
                    SeatUpdateType.SPEAKING -> {
                        vh.vSeatView.showSpeaking()
                    }
                    SeatUpdateType.HANDSUP -> {
                        vh.vSeatView.showHandsUp()
                    }
                    SeatUpdateType.HIDE_HANDSUP -> {
                        vh.vSeatView.hideHandsUp()
                    }
                    SeatUpdateType.MUTE_STATUS -> {
                        vh.vSeatView.showMuted()
                    }
                    SeatUpdateType.UNMUTE_STATUS -> {
                        vh.vSeatView.showUnmuted()
                    }
                    SeatUpdateType.LIGHTING_ON -> {
                        vh.vSeatView.showLightingOn()
                    }
                    SeatUpdateType.SHAKE_START -> {
                        vh.vSeatView.startShake()
                    }
                    SeatUpdateType.SHAKE_STOP -> {
                        vh.vSeatView.stopShake()
                    }
                    SeatUpdateType.CROWN_CARD -> {
                        vh.vSeatView.showCrownCard()
                    }
                    SeatUpdateType.HIDE_CROWN_CARD -> {
                        vh.vSeatView.setCrownCardShown(false)
                    }
                    SeatUpdateType.SEAT_SKIN -> {
                        // SEAT_SKIN and USER_EXTRA_UPDATE are the only cases that read the model;
                        // the others change view state alone.
                        vh.vSeatView.updateSeatSkin(model)
                    }
                    SeatUpdateType.USER_EXTRA_UPDATE -> {
                        vh.vSeatView.setUserInfo(model)
                    }
                    else -> {
                        // ignore
                    }
                }
            } else if(payload is EmojiMessageBean) {
                // Payloads of any other type are skipped without effect.
                vh.vSeatView.showEmoji(payload)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated item_grab_mic_seat layout must contain a GrabMicSeatItemView with the id
         * grab_mic_seat_view.
         */
        val vSeatView: GrabMicSeatItemView by bindView(R.id.grab_mic_seat_view)
    }
}
