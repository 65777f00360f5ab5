/*
 * Binds one UserInfo into a seat-application list row. The row shows a 1-based position number,
 * the styled nickname, the avatar, tail-light tags and an action button, and a tap on that button
 * is passed to the SeatActionCallback given to the constructor. manageMode is read on every bind
 * to show or hide the management container, so changing it only affects rows bound after the
 * change. The button's label and enabled state come from the user's applyState.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setPressedAlpha as applyPressedEffect
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import chattag.ChatCommentTagProvider
import com.lorrenia.quasato.online.utils.loadUserAvatar
import com.lorrenia.quasato.online.utils.applyNameStyle as setUserNameStyle

class LiveApplySeatUserInfoComponent(val callback: SeatActionCallback) : LegoComponent<LiveApplySeatUserInfoComponent.ViewHolder, UserInfo>() {

    /**
     * A single callback serves every row and receives the user of the row whose button was tapped.
     */
    interface SeatActionCallback {
        fun onApplyClicked(userInfo: UserInfo)
    }

    /**
     * Defaults to true, which shows the management container.
     */
    var manageMode: Boolean = true

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder = ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.l0, viewGroup, false))

    override fun onBindData(vh: ViewHolder, user: UserInfo) {
        vh.tvAgree.applyPressedEffect()
        // adapterPosition is 0-based, so the first row shows "1", and a holder with no position
        // (-1) would show "0". The number is computed only when the row binds.
        vh.tvNumber.text = (vh.adapterPosition + 1).toString()
        vh.tvName.text = user.nickName
        vh.tvName.setUserNameStyle(user)
        vh.civAvatar.loadUserAvatar(user, true)
        vh.tailLightView.setTailLights(ChatCommentTagProvider.buildTailLights("live_online_list", user), false)
        if (manageMode) {
            vh.vManageContainer.visibility = View.VISIBLE
        } else {
            vh.vManageContainer.visibility = View.GONE
        }
        // An applyState of 1 shows one label and disables the button, and any other value shows
        // the other label and enables it. Both branches set the text and the enabled flag, so a
        // recycled holder never keeps the previous row's state.
        if (user.applyState == 1) {
            vh.tvAgree.text = ResourceUtils.getString(SharedR.string.Ey)
            vh.tvAgree.isEnabled = false
        } else {
            vh.tvAgree.text = ResourceUtils.getString(SharedR.string.By)
            vh.tvAgree.isEnabled = true
        }
        // The listener is replaced on each bind so it captures the user now shown in the row. A
        // disabled button does not deliver the click.
        vh.tvAgree.setOnClickListener {
            callback.onApplyClicked(user)
        }
    }

    /**
     * Each view is found by id lazily, through a bindView delegate, on first access.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView: View by bindView(R.id.If)
        val tvNumber: TextView by bindView(R.id.lj)
        val tvName: LinearGradientTextView by bindView(R.id.ej)
        val civAvatar: BadgeAvatarView by bindView(R.id.v0)
        val tailLightView: TailLightView by bindView(R.id.Xg)
        val vManageContainer: View by bindView(R.id.am)
        val tvAgree: TextView by bindView(R.id.ph)
    }
}
