/*
 * Binds SeatItem models to grab-mic seat views and sends seat clicks and long clicks to a
 * FragmentCallback. A bind with no payloads redraws the whole seat through onBindViewHolder. A
 * bind with payloads applies only the listed seat events or emoji to the existing view and leaves
 * the rest of its state as it was.
 */
package com.lorrenia.ktvlib.grabmic.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callback.FragmentCallback
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.grabmic.view.GrabMicSeatItemView
import com.lorrenia.ktvlib.view.SeatStatusEvent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnClick
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

class GrabMicSeatAdapter : ViewHolderDelegate<GrabMicSeatAdapter.SeatViewHolder, SeatItem>() {

    var listener: FragmentCallback? = null

    private fun onSeatLongClick(model: SeatItem, view: View): Boolean {
        listener?.onSeatLongClick(model)
        // Returning true marks the long click as consumed.
        return true
    }

    override fun createViewHolder(viewGroup: ViewGroup): SeatViewHolder {
        return SeatViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_grab_mic_seat, viewGroup, false))
    }

    override fun onBindViewHolder(vh: SeatViewHolder, model: SeatItem) {
        vh.vSeatView.setSeatInfo(model)
        // Listeners are replaced on every full bind so they capture the current model;
        // payload-only binds keep the ones from the last full bind.
        vh.vSeatView.setOnClick {
            listener?.onSeatClick(model)
        }
        vh.vSeatView.setOnLongClickListener {
            onSeatLongClick(model, it)
        }
        val extra = model.grabMicExtra
        // The crown card shows only for a king seat that has a user in it; a seat without userInfo
        // hides it even when isKing is true.
        val showCrownCard = (extra?.isKing == true) && (model.userInfo != null)
        vh.vSeatView.setCrownCardShown(showCrownCard)
    }

    override fun bindViewHolder(vh: SeatViewHolder, model: SeatItem, list: MutableList<Any>?) {
        // A null or empty payload list means a full rebind.
        if (list.isNullOrEmpty()) {
            onBindViewHolder(vh, model)
        } else {
            list.forEach { payload ->
                when (payload) {
                    is SeatStatusEvent -> when (payload) {
                        SeatStatusEvent.HIDE_HANDSUP -> vh.vSeatView.hideHandsUp()
                        SeatStatusEvent.LIGHTING_ON -> vh.vSeatView.showLighting()
                        SeatStatusEvent.HANDSUP -> vh.vSeatView.showHandsUp()
                        SeatStatusEvent.SPEAKING -> vh.vSeatView.showSpeaking()
                        SeatStatusEvent.MUTE_STATUS -> vh.vSeatView.showMuteStatus()
                        SeatStatusEvent.UNMUTE_STATUS -> vh.vSeatView.showUnmuteStatus()
                        SeatStatusEvent.SHAKE_START -> vh.vSeatView.startShake()
                        SeatStatusEvent.SHAKE_STOP -> vh.vSeatView.stopShake()
                        // Unlike a full bind, this event shows the crown card without checking
                        // isKing or userInfo.
                        SeatStatusEvent.CROWN_CARD -> vh.vSeatView.showCrownCard()
                        SeatStatusEvent.HIDE_CROWN_CARD -> vh.vSeatView.setCrownCardShown(false)
                        // The seat skin is redrawn from the model passed to this bind.
                        SeatStatusEvent.SEAT_SKIN -> vh.vSeatView.updateSeatSkin(model)
                        else -> {}
                    }
                    is EmojiMessageBean -> vh.vSeatView.showEmoji(payload)
                    else -> {}
                }
            }

        }
    }

    class SeatViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val vSeatView: GrabMicSeatItemView by bindView(R.id.seat_view)
    }
}
