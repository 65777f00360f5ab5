/*
 * Binds stage seat cells. A full bind gives the SeatItem to MagicStageSeatItemView, routes click
 * and long-click to the optional FragmentCallback, and tags the seat with an identity built from
 * the stored leader and chorus uids plus MultiPlayerManager's founder and manager checks. Binds
 * that carry payloads only replay status events and emojis onto the view that is already bound.
 * The setters only store values, so a new leader or chorus list appears only when a seat is bound
 * again.
 */
package com.lorrenia.ktvlib.magicstage.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.magicstage.view.MagicStageSeatItemView
import com.lorrenia.ktvlib.view.SeatStatusEvent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setDebounceClickListener
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.manager.MultiPlayerManager
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import seat.SeatIdentity
import callback.FragmentCallback

class SeatAdapter() : ViewHolderDelegate<SeatAdapter.SeatViewHolder, SeatItem>() {

    /**
     * Null for either field means nobody gets that identity; a null leaderUid never equals a real
     * uid.
     */
    private var leaderUid: Long? = null
    private var chorusUids: List<Long>? = null

    /**
     * 设置当前领唱者（用于标 LEADER）
     */
    fun setLeaderUid(uid: Long?) {
        leaderUid = uid
    }

    /**
     * 设置合唱者列表（用于标 CHORUS）
     */
    fun setChorusUids(uids: List<Long>?) {
        chorusUids = uids
    }

    /**
     * 解析某麦位用户的身份（按优先级：领唱 > 合唱 > 房主 > 管理 > 普通）
     */
    fun resolveIdentity(model: SeatItem): SeatIdentity {
        val uid = model.userInfo?.uid
        // A uid of 0 is treated like a missing user, so such a seat shows NONE before any other
        // rule runs.
        if (uid == null || uid == 0L) return SeatIdentity.NONE
        return when {
            uid == leaderUid -> SeatIdentity.LEADER
            // The == true check turns a null chorus list into "not chorus" instead of failing.
            chorusUids?.contains(uid) == true -> SeatIdentity.CHORUS
            MultiPlayerManager.isFounder(uid) -> SeatIdentity.FOUNDER
            MultiPlayerManager.isManager(uid) -> SeatIdentity.MANAGER
            else -> SeatIdentity.NONE
        }
    }

    private var listener: FragmentCallback? = null

    fun setListener(listener: FragmentCallback?) {
        this.listener = listener
    }

    fun getListener(): FragmentCallback? {
        return listener
    }

    class SeatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vSeatView: MagicStageSeatItemView by bindView(R.id.Tm)
    }

    override fun createViewHolder(viewGroup: ViewGroup): SeatViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.magic_stage_seat_cell, viewGroup, false)
        return SeatViewHolder(v)
    }

    override fun onBindViewHolder(holder: SeatViewHolder, model: SeatItem) {
        holder.vSeatView.setSeatInfo(model)
        holder.vSeatView.setDebounceClickListener {
            getListener()?.onSeatClick(model)
        }
        holder.vSeatView.setOnLongClickListener {
            listener?.onSeatLongClick(model)
            // Returning true consumes the long press, so it is not also handled as a regular
            // click.
            true
        }
        // Set after setSeatInfo, so the identity reflects the leader and chorus values stored at
        // bind time.
        holder.vSeatView.setUserIdentity(resolveIdentity(model))
    }

    override fun bindViewHolder(holder: SeatViewHolder, model: SeatItem, list: List<Any>?) {
        // No payloads means a full rebind: seat info, both listeners and the identity are all
        // applied again.
        if (list.isNullOrEmpty()) {
            onBindViewHolder(holder, model)
            return
        }
        // Each payload is applied in order and nothing else is rebound, so listeners and identity
        // keep their earlier values. Other SeatStatusEvent values and payload types are ignored.
        list.forEach {
            when (it) {
                is SeatStatusEvent -> {
                    when (it) {
                        SeatStatusEvent.SPEAKING -> {
                            holder.vSeatView.showSpeaking()
                        }
                        SeatStatusEvent.MUTE_STATUS -> {
                            holder.vSeatView.showMute()
                        }
                        SeatStatusEvent.UNMUTE_STATUS -> {
                            holder.vSeatView.showUnmute()
                        }
                        SeatStatusEvent.SHAKE_START -> {
                            holder.vSeatView.startShake()
                        }
                        SeatStatusEvent.SHAKE_STOP -> {
                            holder.vSeatView.stopShake()
                        }
                        else -> {
                        }
                    }
                }
                is EmojiMessageBean -> {
                    holder.vSeatView.showEmoji(it)
                }
            }
        }
    }
}
