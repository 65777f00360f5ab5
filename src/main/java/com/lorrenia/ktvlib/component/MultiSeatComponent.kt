/*
 * Binds each SeatItem to a SeatItemView and forwards clicks and long clicks to seatListener. A
 * bind without payloads sets the whole seat and its listeners again. A partial bind applies every
 * payload in order: SeatUpdateType values call single view updates, emoji beans play their
 * animations, and SeatPunishAnimInfo plays a seat animation. That animation only runs when the
 * view is a MultiSeatItemView, and its duration is the punishment's end time minus the current
 * server clock. Payload types that no branch matches are skipped.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.MultiSeatItemView
import com.lorrenia.ktvlib.view.SeatItemView
import com.lorrenia.ktvlib.view.SeatUpdateType
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.SeatPunishAnimInfo
import seat.SeatListener

/**
 * The listener can be set or replaced at any time, because the click lambdas read seatListener
 * when a click happens, not when the row is bound.
 */
class MultiSeatComponent : LegoComponent<MultiSeatComponent.ViewHolder, SeatItem>() {
    /**
     * 座位点击、长按监听
     */
    var seatListener: SeatListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vSeatView: SeatItemView by bindView(R.id.PH)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.n5, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: ViewHolder, model: SeatItem) {
        vh.vSeatView.setSeatInfo(model)
        vh.vSeatView.setOnClickListener {
            // When no listener is set the click does nothing.
            seatListener?.onSeatClick(model)
        }
        // Returning true consumes the long press, so the click listener does not also fire.
        vh.vSeatView.setOnLongClickListener {
            seatListener?.onSeatLongClick(model)
            true
        }
    }

    override fun onBindData(vh: ViewHolder, model: SeatItem, payloads: MutableList<Any>?) {
        if (payloads.isNullOrEmpty()) {
            // With null or empty payloads this performs the full bind, including the listeners.
            onBindData(vh, model)
        } else {
            // Unlike a single-payload read, each queued payload is handled, so several updates
            // sent to one row all apply.
            payloads.forEach { payload ->
                when (payload) {
                    is SeatUpdateType -> {
                        // SeatUpdateType values without a branch here fall through to the empty
                        // else and change nothing.
                        when (payload) {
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
                                vh.vSeatView.setStarLight(model)
                            }
                            SeatUpdateType.SEAT_SKIN -> {
                                vh.vSeatView.updateSeatVisuals(model)
                            }
                            SeatUpdateType.USER_EXTRA_UPDATE -> {
                                vh.vSeatView.setUserInfo(model)
                            }
                            else -> {
                            }
                        }
                    }
                    is EmojiMessageBean -> {
                        vh.vSeatView.playEmojiAnimation(payload)
                    }
                    is SeatEmojiMessageBean->{
                        vh.vSeatView.playSeatEmojiAnimation(payload)
                    }
                    is SeatPunishAnimInfo -> {
                        (vh.vSeatView as? MultiSeatItemView)?.playSeatAnimation(payload.anim, payload.untilTime - ServerClock.currentTimeMillis())
                    }
                }
            }
        }
    }
}
