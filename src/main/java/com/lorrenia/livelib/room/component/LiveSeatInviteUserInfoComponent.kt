/*
 * Binds one candidate in a seat-invite list: nickname, avatar, tail-light badges, an optional
 * gender icon and an invite button whose look depends on status. All values come from a
 * LiveSeatInviteUserInfo whose userInfo may be null. A tap on the row calls onInviteUser with the
 * user info. A tap on the button calls onInviteSeat only while status is 0. Both click listeners
 * are set again on every bind, so they always refer to the item bound most recently.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.fragment.SeatInviteListener
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.LiveSeatInviteUserInfo
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.online.utils.TailLightUtils as UserManager
import com.lorrenia.quasato.online.utils.loadUserAvatar as loadAvatar
import live.adapter.iconForType

class LiveSeatInviteUserInfoComponent(val listener: SeatInviteListener) :
    LegoComponent<LiveSeatInviteUserInfoComponent.ViewHolder, LiveSeatInviteUserInfo>() {

    override fun getViewHolder(viewGroup: ViewGroup): LiveSeatInviteUserInfoComponent.ViewHolder {
        return LiveSeatInviteUserInfoComponent.ViewHolder(
            LayoutInflater.from(
                viewGroup.context
            )
                .inflate(R.layout.R0, viewGroup, false)
        )
    }

    override fun onBindData(
        viewHolder: LiveSeatInviteUserInfoComponent.ViewHolder,
        seatInviteUserInfo: LiveSeatInviteUserInfo
    ) {
        val userInfo = seatInviteUserInfo.userInfo
        userInfo?.roles = seatInviteUserInfo.userInfo?.roles
        viewHolder.tvName.text = userInfo?.nickName
        viewHolder.civAvatar.loadAvatar(userInfo, true)
        viewHolder.tailLightView.setTailLights(UserManager.getTailLights(userInfo))
        viewHolder.itemView.run {
            setOnClickListener {
                // When userInfo is null, the row tap does nothing.
                userInfo?.let {
                    listener.onInviteUser(it)
                }
            }
        }
        // A null gender becomes -1 before the lookup. A result of 0 or less counts as no icon, and
        // the view is set to GONE so it takes no space.
        val genderDrawable = (seatInviteUserInfo.userInfo?.gender ?: -1).iconForType()
        if (genderDrawable > 0) {
            viewHolder.ivGender.visibility = View.VISIBLE
            viewHolder.ivGender.setImageResource(genderDrawable)
        } else {
            viewHolder.ivGender.visibility = View.GONE
        }


        // Status 0 selects one color, background and text set, and any other status value selects
        // the other set.
        if (seatInviteUserInfo.status == 0) {
            viewHolder.tvInviteIcon.setTextColor(
                ResourceUtils.getColor(
                    SharedR.color.M1
                )
            )
            viewHolder.tvInviteIcon.setBackgroundResource(R.drawable.Q0)
            viewHolder.tvInviteIcon.setText(SharedR.string.nC)
        } else {
            viewHolder.tvInviteIcon.setTextColor(
                ResourceUtils.getColor(
                    SharedR.color.V
                )
            )
            viewHolder.tvInviteIcon.setBackgroundResource(R.drawable.R0)
            viewHolder.tvInviteIcon.setText(SharedR.string.rC)
        }
        viewHolder.tvInviteIcon.setOnClickListener {
            // The status is the value captured at bind time; for any non-zero status the button
            // tap is consumed without a callback.
            if (seatInviteUserInfo.status == 0) {
                listener.onInviteSeat(seatInviteUserInfo)
            }
        }
    }


    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val civAvatar: BadgeAvatarView by bindView(R.id.v0)
        val tvName: LinearGradientTextView by bindView(R.id.ej)
        val tailLightView: TailLightView by bindView(R.id.Xg)
        val rootView: View by bindView(R.id.If)
        val ivGender: ImageView by bindView(R.id.c5)
        val tvInviteIcon: TextView by bindView(R.id.Fi)
    }
}
