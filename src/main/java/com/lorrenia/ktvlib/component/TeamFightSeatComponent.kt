/*
 * Binds seat items to TeamFightSeatItemView cells and routes seat taps, ready taps and long
 * presses to seatListener. A full bind sets host visibility, seat info and all click handlers. The
 * payload overload instead applies partial updates, such as speaking ripples, mute state, emoji,
 * score and fight status, without rebinding the whole seat. Set seatListener before binding,
 * because each handler reads the field when it fires.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.SeatUpdateType
import com.lorrenia.ktvlib.view.TeamFightSeatItemView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightScoreUpdateNotify
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightStatusNotify
import tk0.SeatListener
import xu.SeatActionListener

internal class TeamFightSeatComponent : LegoComponent<TeamFightSeatComponent.ViewHolder, SeatItem>() {

    var seatListener: SeatListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.q5, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: ViewHolder, model: SeatItem) {

        vh.vSeatView.hostSpace?.isVisible = model.isHost()
        vh.vSeatView.setSeatInfo(model)

        // The handlers capture this bind's model, so each rebind replaces them to keep taps
        // pointing at the current seat.
        vh.vSeatView.userSeatLayout?.setOnClickListener {
            seatListener?.onSeatClick(model)
        }
        // The ready tap is forwarded only when seatListener also implements SeatActionListener;
        // otherwise it does nothing.
        vh.vSeatView.tvReady?.setOnClickListener {
            (seatListener as? SeatActionListener)?.onSeatAction(model)
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        vh.vSeatView.setOnLongClickListener {
            seatListener?.onSeatLongClick(model)
            return@setOnLongClickListener true
        }
    }

    override fun onBindData(vh: ViewHolder, model: SeatItem, payloads: List<Any>?) {
        // A null or empty payload list means a full rebind, which is also the path taken when no
        // partial change was requested.
        if (payloads.isNullOrEmpty()) {
            onBindData(vh, model)
            return
        }
        // Payloads are applied in list order, and any type not matched below is ignored, so
        // several partial updates can arrive in one bind.
        payloads.forEach { data ->
            when (data) {
                is SeatUpdateType -> {
                    when (data) {
                        SeatUpdateType.SPEAKING -> vh.vSeatView.updateRipple()
                        SeatUpdateType.MUTE_STATUS -> vh.vSeatView.showMuteIcon()
                        SeatUpdateType.UNMUTE_STATUS -> vh.vSeatView.hideMuteIcon()
                        SeatUpdateType.STAR_LIGHT -> vh.vSeatView.setStarLight(model)
                        SeatUpdateType.SEAT_SKIN -> vh.vSeatView.updateSeatVisuals(model)
                        SeatUpdateType.USER_EXTRA_UPDATE -> vh.vSeatView.setUserInfo(model)
                        SeatUpdateType.SEAT_MVP_UPDATE -> vh.vSeatView.showFightResult()
                        else -> {
                            // no-op
                        }
                    }
                }
                is EmojiMessageBean -> {
                    vh.vSeatView.playEmojiAnimation(data)
                }
                is TeamFightScoreUpdateNotify -> {
                    vh.vSeatView.updateScore(data.userScore)
                }
                is TeamFightStatusNotify -> {
                    vh.vSeatView.applyFightStatus(data)
                }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vSeatView: TeamFightSeatItemView by bindView(R.id.PH)
    }
}
