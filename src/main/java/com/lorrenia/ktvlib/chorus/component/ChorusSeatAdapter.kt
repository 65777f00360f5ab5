/*
 * Binds each SeatItem into a chorus seat view, forwards taps and long presses to the optional
 * FragmentCallback, and tags the seat with a role. A full bind redraws seat info, listeners and
 * role. A bind with payloads applies only SeatStatusEvent or EmojiMessageBean updates to the
 * existing view. The role comes from the leader id and chorus id list set on the adapter, so new
 * values show only on seats bound after they are set.
 */
package com.lorrenia.ktvlib.chorus.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.chorus.view.ChorusMicSeatItemView
import com.lorrenia.ktvlib.view.SeatStatusEvent
import com.lorrenia.quasato.core.toolkit.ext.setSafeClick
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.manager.MultiPlayerManager
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import identity.UserIdentity
import callback.FragmentCallback

class ChorusSeatAdapter : ViewHolderDelegate<ChorusSeatAdapter.ChorusSeatViewHolder, SeatItem>() {

    /**
     * Checked before the chorus list in resolveRole, so a leader who is also in the chorus list is
     * still shown as LEADER.
     */
    private var leaderId: Long? = null
    private var chorusUserIds: List<Long>? = null
    /**
     * Read when the tap happens, so replacing or clearing it also affects rows that are already
     * bound; while null, taps and long presses are ignored.
     */
    var listener: FragmentCallback? = null

    class ChorusSeatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val vSeatViewDelegate = viewBinding<ChorusMicSeatItemView>(R.id.Tm)
        val vSeatView by vSeatViewDelegate
    }

    override fun createViewHolder(viewGroup: ViewGroup): ChorusSeatViewHolder {
        return ChorusSeatViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.D3, viewGroup, false))
    }

    override fun onBindViewHolder(vh: ChorusSeatViewHolder, model: SeatItem) {
        vh.vSeatView.setSeatInfo(model)
        vh.vSeatView.setSafeClick {
            listener?.onSeatClick(model)
        }
        vh.vSeatView.setOnLongClickListener {
            // Returning true consumes the long press, so it does not also fire a normal click.
            listener?.onSeatLongClick(model)
            true
        }
        // The role is worked out again on every full bind, so setLeaderId or setChorusUserIds
        // needs a full rebind to change seats already on screen.
        vh.vSeatView.setUserIdentity(resolveRole(model))
    }

    override fun bindViewHolder(vh: ChorusSeatViewHolder, model: SeatItem, list: MutableList<Any>?) {
        // A null or empty payload list means a full rebind; any payload skips onBindViewHolder, so
        // seat info, listeners and role stay as they were.
        if (list.isNullOrEmpty()) {
            onBindViewHolder(vh, model)
            return
        }
        // Payloads are applied in list order, and objects of other types are ignored.
        list.forEach {
            if (it is SeatStatusEvent) {
                when (it) {
                    SeatStatusEvent.SPEAKING -> {
                        vh.vSeatView.showSpeaking()
                    }

                    SeatStatusEvent.MUTE_STATUS -> {
                        vh.vSeatView.showMuted()
                    }

                    SeatStatusEvent.UNMUTE_STATUS -> {
                        vh.vSeatView.showUnmuted()
                    }

                    SeatStatusEvent.SHAKE_START -> {
                        vh.vSeatView.startShake()
                    }

                    SeatStatusEvent.SHAKE_STOP -> {
                        vh.vSeatView.stopShake()
                    }

                    SeatStatusEvent.SEAT_SKIN -> {
                        vh.vSeatView.updateSeatSkin(model)
                    }

                    else -> {
                    }
                }
            } else if (it is EmojiMessageBean) {
                vh.vSeatView.showEmoji(it)
            }
        }
    }

    fun setChorusUserIds(chorusUserIds: List<Long>?) {
        this.chorusUserIds = chorusUserIds
    }

    fun setLeaderId(leaderId: Long?) {
        this.leaderId = leaderId
    }

    /**
     * Checks run in priority order: missing user or uid 0 gives NONE, then leader, chorus,
     * founder, manager; for example a uid in the chorus list who is also a founder shows CHORUS.
     */
    fun resolveRole(model: SeatItem): UserIdentity {
        val uid = model.userInfo?.uid ?: return UserIdentity.NONE
        if (uid == 0L) return UserIdentity.NONE
        if (uid == leaderId) return UserIdentity.LEADER
        // A null chorus list counts as not containing the uid.
        if (chorusUserIds?.contains(uid) == true) return UserIdentity.CHORUS
        if (MultiPlayerManager.isFounder(uid)) return UserIdentity.FOUNDER
        if (MultiPlayerManager.isManager(uid)) return UserIdentity.MANAGER
        return UserIdentity.NONE
    }
}
