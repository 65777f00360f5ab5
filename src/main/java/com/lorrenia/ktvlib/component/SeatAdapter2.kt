/*
 * Binds each SeatItem to a SeatItemView and supports partial updates. A full bind sets the seat
 * info and the click handlers. Payloads carrying a SeatStatusEvent or an EmojiMessageBean refresh
 * only the matching part of the view. Clicks and long clicks go to an optional FragmentCallback
 * set through setListener; with no callback they are consumed without effect.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import callback.FragmentCallback
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.SeatItemView
import com.lorrenia.ktvlib.view.SeatStatusEvent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

class SeatAdapter2 : ViewHolderDelegate<SeatAdapter2.SeatViewHolder, SeatItem>() {

    /**
     * Read at click time rather than at bind time, so replacing or clearing it affects rows that
     * are already bound.
     */
    private var listener: FragmentCallback? = null

    fun setListener(listener: FragmentCallback?) {
        this.listener = listener
    }

    class SeatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vSeatView: SeatItemView by bindView(R.id.qw)
    }

    /**
     * Click handlers capture this model; they are only reattached here, so after partial updates
     * they still refer to the model from the last full bind.
     */
    override fun onBindViewHolder(vh: SeatViewHolder, model: SeatItem) {
        vh.vSeatView.setSeatInfo(model)
        vh.vSeatView.setOnClickListener {
            onSeatClick(this, model, it)
        }
        vh.vSeatView.setOnLongClickListener {
            onSeatLongClick(this, model, it)
        }
    }

    /**
     * A null or empty payload list falls back to the full bind. Otherwise each payload is applied
     * in order, and unknown payload types or unlisted SeatStatusEvent values are ignored. Example:
     * the payloads [MUTE_STATUS, an EmojiMessageBean] show the mute icon and then play the emoji
     * animation, leaving the seat info untouched.
     */
    override fun bindViewHolder(vh: SeatViewHolder, model: SeatItem, payloads: MutableList<Any>?) {
        if (payloads.isNullOrEmpty()) {
            onBindViewHolder(vh, model)
        } else {
            payloads.forEach {
                when (it) {
                    is SeatStatusEvent -> {
                        when(it){
                            SeatStatusEvent.SPEAKING -> {
                                vh.vSeatView.updateRipple()
                            }
                            SeatStatusEvent.MUTE_STATUS -> {
                                vh.vSeatView.showMuteIcon()
                            }
                            SeatStatusEvent.UNMUTE_STATUS -> {
                                vh.vSeatView.hideMuteIcon()
                            }
                            // Unlike the speaking and mute cases, these two read from the current
                            // model, so the model must already hold the new data.
                            SeatStatusEvent.STAR_LIGHT -> {
                                vh.vSeatView.setStarLight(model)
                            }
                            SeatStatusEvent.SEAT_SKIN -> {
                                vh.vSeatView.updateSeatVisuals(model)
                            }
                            else -> {
                            }
                        }
                    }
                    is EmojiMessageBean -> {
                        vh.vSeatView.playEmojiAnimation(it)
                    }
                    else -> {

                    }
                }
            }
        }
    }


    override fun createViewHolder(viewGroup: ViewGroup): SeatViewHolder {
        return SeatViewHolder(
                LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.H3, viewGroup, false)
        )
    }


    private fun onSeatClick(adapter: SeatAdapter2, model: SeatItem, view: View) {
        adapter.listener?.onSeatClick(model)
    }

    /**
     * Returning true consumes the long press even when no listener is set, so the regular click
     * handler does not also fire.
     */
    private fun onSeatLongClick(adapter: SeatAdapter2, model: SeatItem, view: View): Boolean {
        adapter.listener?.onSeatLongClick(model)
        return true
    }
}
