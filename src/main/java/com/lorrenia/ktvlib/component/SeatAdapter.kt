/*
 * Binds seat items to SeatItemView. A full bind sets the seat info and routes taps and long
 * presses to a FragmentCallback. bindViewHolder with payloads applies only the listed changes,
 * such as the speaking ripple, mute icon, star light, seat skin or an emoji animation. The
 * callback is held in a field set through setListener.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import callback.FragmentCallback
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.SeatItemView
import com.lorrenia.ktvlib.view.SeatStatusEvent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

class SeatAdapter : ViewHolderDelegate<SeatAdapter.SeatViewHolder, SeatItem>() {

    override fun createViewHolder(viewGroup: ViewGroup): SeatViewHolder {
        return SeatViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.E3, viewGroup, false)
        )
    }

    override fun onBindViewHolder(vh: SeatViewHolder, model: SeatItem) {
        vh.vSeatView.setSeatInfo(model)
        // listener is read when the tap happens, so a setListener call after binding still reaches
        // seats already on screen.
        vh.vSeatView.setOnClickListener {
            listener?.onSeatClick(model)
        }
        vh.vSeatView.setOnLongClickListener {
            listener?.onSeatLongClick(model)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    override fun bindViewHolder(vh: SeatViewHolder, model: SeatItem, payloads: MutableList<Any>?) {
        // No payload means a full rebind. Otherwise each payload is applied in order, anything
        // that is neither a SeatStatusEvent nor an EmojiMessageBean is ignored, and the click
        // listeners from the last full bind stay in place.
        if (payloads.isNullOrEmpty()) {
            onBindViewHolder(vh, model)
        } else {
            payloads.forEach {
                if (it is SeatStatusEvent) {
                    when (it) {
                        SeatStatusEvent.SPEAKING -> {
                            vh.vSeatView.updateRipple()
                        }
                        SeatStatusEvent.MUTE_STATUS -> {
                            vh.vSeatView.showMuteIcon()
                        }
                        SeatStatusEvent.UNMUTE_STATUS -> {
                            vh.vSeatView.hideMuteIcon()
                        }
                        SeatStatusEvent.STAR_LIGHT -> {
                            vh.vSeatView.setStarLight(model)
                        }
                        SeatStatusEvent.SEAT_SKIN -> {
                            vh.vSeatView.updateSeatVisuals(model)
                        }
                        else -> { }
                    }
                } else if (it is EmojiMessageBean) {
                    vh.vSeatView.playEmojiAnimation(it)
                }
            }
        }
    }

    class SeatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vSeatView by bindView<SeatItemView>(R.id.qw)
    }

    private var listener : FragmentCallback? = null

    fun setListener(fragmentCallback: FragmentCallback?) {
        listener = fragmentCallback
    }
}
