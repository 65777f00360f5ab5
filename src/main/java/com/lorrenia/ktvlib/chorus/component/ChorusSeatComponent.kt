/*
 * Binds SeatItem models to chorus mic-seat views in a RecyclerView through the Lego component
 * system. A full bind sets the seat info, forwards clicks and long clicks to listener, and sets an
 * identity badge. A bind with payloads applies only the listed partial updates, such as speaking,
 * mute, shake, skin or an emoji. The badge depends on leaderUid and chorusList, which the owner
 * sets on this component, and on room roles looked up for roomId. Those fields should therefore be
 * set before rows are bound.
 */
package com.lorrenia.ktvlib.chorus.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.chorus.view.ChorusMicSeatItemView
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.view.SeatUpdateType
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import identity.UserIdentity as BucketViewModel
import com.lorrenia.ktvlib.manage.KtvRoomController as RoleManager
import tk0.SeatListener

class ChorusSeatComponent(val roomId: Long) : LegoComponent<ChorusSeatComponent.ViewHolder, SeatItem>() {

    var chorusList: List<Long>? = null
    var leaderUid: Long? = null
    var listener: SeatListener? = null

    /**
     * Fetched from KtvRoomManager again on every read rather than cached, so it follows whatever
     * controller is held for roomId at that moment.
     */
    private val roleManager: RoleManager
        get() = KtvRoomManager.forRoom(roomId)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val layout = LayoutInflater.from(viewGroup.context).inflate(R.layout.k5, viewGroup, false)
        return ViewHolder(layout)
    }

    override fun onBindData(vh: ViewHolder, model: SeatItem) {
        vh.vSeatView.setSeatInfo(model)
        vh.vSeatView.setOnDebouncedClick {
            listener?.onSeatClick(model)
        }
        // Returning true consumes the long press, so the debounced click does not also fire.
        vh.vSeatView.setOnLongClickListener {
            listener?.onSeatLongClick(model)
            true
        }

        vh.vSeatView.setUserIdentity(getIdentity(model))
    }

    /**
     * Checks run in priority order and the first match wins: an empty or zero uid gives NONE, then
     * leader, chorus member, founder and manager. For example, a uid that equals leaderUid and is
     * also a founder shows LEADER. A null chorusList counts as having no chorus members.
     */
    fun getIdentity(model: SeatItem): BucketViewModel {
        val uid = model.userInfo?.uid
        if (uid == null || uid == 0L) {
            return BucketViewModel.NONE
        }
        if (uid == leaderUid) {
            return BucketViewModel.LEADER
        }
        if (chorusList?.contains(uid) == true) {
            return BucketViewModel.CHORUS
        }
        if (roleManager.isFounder(uid)) {
            return BucketViewModel.FOUNDER
        }
        if (roleManager.isManager(uid)) {
            return BucketViewModel.MANAGER
        }
        return BucketViewModel.NONE
    }

    override fun onBindData(vh: ViewHolder, model: SeatItem, payloads: List<Any>?) {
        // A non-empty payload list means a partial refresh. Each entry updates one aspect of the
        // view, unknown entries are ignored, and the rest of the bound state is left as it is.
        if (!payloads.isNullOrEmpty()) {
            payloads.forEach {
                when (it) {
                    is SeatUpdateType -> {
                        when (it) {
                            SeatUpdateType.SPEAKING -> {
                                vh.vSeatView.showSpeaking()
                            }
                            SeatUpdateType.MUTE_STATUS -> {
                                vh.vSeatView.showMuted()
                            }
                            SeatUpdateType.UNMUTE_STATUS -> {
                                vh.vSeatView.showUnmuted()
                            }
                            SeatUpdateType.SHAKE_START -> {
                                vh.vSeatView.startShake()
                            }
                            SeatUpdateType.SHAKE_STOP -> {
                                vh.vSeatView.stopShake()
                            }
                            SeatUpdateType.USER_EXTRA_UPDATE -> {
                                // These two cases redraw from the current model instead of from
                                // data carried in the payload.
                                vh.vSeatView.setUserInfo(model)
                            }
                            SeatUpdateType.SEAT_SKIN -> {
                                vh.vSeatView.updateSeatSkin(model)
                            }
                            else -> {

                            }
                        }
                    }
                    is EmojiMessageBean -> {
                        vh.vSeatView.showEmoji(it)
                    }
                    else -> {

                    }
                }
            }
        } else {
            // With no payloads the row falls back to the full bind.
            onBindData(vh, model)
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Seat view is looked up lazily on first access
        val vSeatView: ChorusMicSeatItemView by bindView(R.id.Vt)
    }

}
