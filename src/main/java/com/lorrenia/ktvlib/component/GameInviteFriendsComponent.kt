/*
 * Binds one FriendUserModel per list row in an invite-friends list: getViewHolder inflates the row
 * layout, and onBindData fills the avatar, online-status icon, nickname, tail-light badge and
 * invite button from the model. The nested ViewHolder resolves its child views lazily through
 * bindView. The optional OnInviteListener receives the row's model when the button container is
 * tapped, and no other state is shared between rows.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.UserInfoExtraBean
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.quasato.user.model.FriendUserModel
import taillight.toTailLightInfo

class GameInviteFriendsComponent(val listener: OnInviteListener? = null) : LegoComponent<GameInviteFriendsComponent.ViewHolder, FriendUserModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // The view is inflated with attachToRoot false, because the RecyclerView attaches the row
        // itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.k1, parent, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: FriendUserModel) {
        // The avatar load is skipped when the view's context is null or not alive, so no request
        // is started for a finished screen. The placeholder and the error image are the same
        // drawable, so a failed load looks like an empty avatar.
        viewHolder.inviteCircleImageView.context?.takeIf { it.isContextAlive }?.let { context ->
            Glide.with(context)
                .load(model.avatar)
                .centerCrop()
                .circleCrop()
                .placeholder(drawable.H2)
                .error(drawable.H2)
                .into(viewHolder.inviteCircleImageView)
        }
        viewHolder.inviteIvUserOnlineStatus.run {
            // The status icon is hidden only when onlineStatus is exactly 1. Every other value,
            // including 0, shows it.
            visibility = if (model.onlineStatus != 1) View.VISIBLE else View.GONE
        }
        viewHolder.inviteUserNickNameTv.text = model.stageName


        // A UserInfo is built from the friend model only so the existing toTailLightInfo
        // conversion can be reused for the badge. Only these six fields are copied, and family
        // goes through the extra bean.
        val userInfo = UserInfo().apply {
            gender = model.gender
            level = model.userLevel
            vipLevel = model.vipLevel
            profile_image = model.avatar
            nickName = model.stageName
            extraBean = UserInfoExtraBean().apply {
                family = model.family
            }
        }
        viewHolder.inviteTailLightView.bindUser(userInfo.toTailLightInfo())

        // The button label switches between two string resources according to isInviteFlag.
        if (model.isInviteFlag)
            viewHolder.inviteInviteBtn.text = ResourceUtils.getString(string.qm)
        else
            viewHolder.inviteInviteBtn.text = ResourceUtils.getString(string.om)
        // The click handler is set again on every bind so that a recycled row sends its current
        // model. When no listener was passed, taps do nothing.
        viewHolder.inviteInviteBtnContainer.setOnDebouncedClick {
            listener?.onInvite(model)
        }
    }

    /**
     * The view properties are delegates, so each child view is looked up on first access rather
     * than when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val inviteCircleImageView: CircleImageView by bindView(R.id.Yc)
        val inviteIvUserOnlineStatus: ImageView by bindView(R.id.Zc)
        val inviteInviteBtn: TextView by bindView(R.id.Q0)
        val inviteInviteBtnContainer: RelativeLayout by bindView(R.id.R0)
        val inviteUserNickNameTv: TextView by bindView(R.id.lz)
        val inviteTailLightView: TailLightView by bindView(R.id.ad)

    }

    interface OnInviteListener {
        /**
         * The parameter is nullable, but this component always passes the bound non-null model.
         */
        fun onInvite(friendListModel: FriendUserModel?)
    }
}
