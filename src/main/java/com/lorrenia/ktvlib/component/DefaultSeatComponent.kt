/*
 * Binds one seat item to a seat view and routes its clicks and long-clicks to a listener that can
 * be replaced. A full bind pushes all seat info and reattaches the handlers. A payload bind
 * applies only the listed partial updates: ripple, mute icon, star light, skin, user extra, emoji
 * animations and punish animation. A null or empty payload list falls back to the full bind.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.DefaultSeatItemView
import com.lorrenia.ktvlib.view.SeatItemView
import com.lorrenia.ktvlib.view.SeatUpdateType
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.SeatPunishAnimInfo
import seat.SeatListener

class DefaultSeatComponent : LegoComponent<DefaultSeatComponent.ViewHolder, SeatItem>() {
    /**
     * Read when each click happens, so assigning a new listener takes effect at once for already
     * bound seats; while it is null, clicks are ignored.
     */
    var seatListener: SeatListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vSeatView: SeatItemView by bindView(R.id.seat_view)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_default_seat, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: ViewHolder, model: SeatItem) {
        vh.vSeatView.setSeatInfo(model)
        // The handlers capture this model, so they must be reattached on every full bind;
        // otherwise a recycled view would report the seat it showed before.
        vh.vSeatView.setOnClickListener {
            seatListener?.onSeatClick(model)
        }
        vh.vSeatView.setOnLongClickListener {
            seatListener?.onSeatLongClick(model)
            // Returning true consumes the long press, so the view does not go on to fire its
            // ordinary click.
            true
        }
    }

    /**
     * Each payload is applied in list order. A payload of any type not matched below is ignored,
     * and it does not trigger a full bind.
     */
    override fun onBindData(vh: ViewHolder, model: SeatItem, payloads: List<Any>?) {
        if (!payloads.isNullOrEmpty()) {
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
                        vh.vSeatView.playEmojiAnimation(it)
                    }
                    is SeatEmojiMessageBean -> {
                        vh.vSeatView.playSeatEmojiAnimation(it)
                    }
                    is SeatPunishAnimInfo -> {
                        (vh.vSeatView as? DefaultSeatItemView)?.playPunishAnim(
                            it.anim,
                            it.untilTime - ServerClock.getServerTime()
                        )
                    }
                }
            }
        } else {
            // A null or empty payload list means a full refresh, as when RecyclerView calls a bind
            // with no payloads.
            onBindData(vh, model)
        }
    }


}
