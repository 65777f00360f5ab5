/*
 * Lists friends who can be invited, one row per FriendUserModel, with avatar, nickname, an
 * online-status icon, tail-light badges and an invite button. The holder looks up its child views
 * by id, and onBindViewHolder fills them on every bind. The badges come from a temporary UserInfo
 * built from the model's fields and passed to TailLightUtils. Button taps go to the optional
 * OnInviteClickListener, so with a null listener the button does nothing.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.clickWithTrigger
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.general.bean.UserInfoExtraBean
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.user.model.FriendUserModel
import adapter.ViewHolderDelegate
import imageloader.ImageLoader

class FriendInviteAdapter(val listener: OnInviteClickListener?) :
    ViewHolderDelegate<FriendInviteAdapter.InviteViewHolder, FriendUserModel>() {
    override fun createViewHolder(parent: ViewGroup): InviteViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_friend_invite, parent, false)
        return InviteViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: InviteViewHolder,
        model: FriendUserModel
    ) {

        // The avatar loads only if the image view has a context. It is center-cropped with no fade
        // animation, and the default avatar is shown while loading or if the load fails.
        holder.inviteCircleImageView.context?.run {
            ImageLoader.with(this)
                .load(model.avatar)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(holder.inviteCircleImageView)
        }

        // The icon is shown whenever onlineStatus is not 1: a value of 0 or 2 shows it, and 1
        // hides it.
        val userOnlineStatus = model.onlineStatus != 1
        holder.inviteIvUserOnlineStatus.visibility = if (userOnlineStatus) View.VISIBLE else View.GONE

        holder.inviteUserNickNameTv.text = model.stageName

        // The temporary UserInfo gets only the fields copied below, with family set on a new extra
        // bean. Every other field the tail-light lookup reads keeps its default value.
        holder.inviteTailLightView.setTailLights(TailLightUtils.getTailLights(UserInfo().apply {
            extraBean = UserInfoExtraBean().apply {
                this.family = model.family
            }
            this.gender = model.gender
            this.level = model.userLevel
            this.vipLevel = model.vipLevel
            this.profile_image = model.avatar
            this.nickName = model.stageName
        }))

        // isInviteFlag only picks the label; a tap is still forwarded to the listener in both
        // states.
        holder.inviteInviteBtn.text = if (model.isInviteFlag) {
            ResourceUtils.getString(R.string.invited)
        } else {
            ResourceUtils.getString(R.string.invite)
        }

        holder.inviteInviteBtnContainer.clickWithTrigger {
            listener?.onInviteClick(model)
        }
    }

    class InviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val inviteCircleImageView by bindView<CircleImageView>(R.id.invite_circle_image_view)
        val inviteIvUserOnlineStatus by bindView<ImageView>(R.id.invite_iv_user_online_status)
        val inviteInviteBtn by bindView<TextView>(R.id.invite_invite_btn)
        val inviteInviteBtnContainer by bindView<RelativeLayout>(R.id.invite_invite_btn_container)
        val inviteUserNickNameTv by bindView<TextView>(R.id.invite_user_nick_name_tv)
        val inviteTailLightView by bindView<TailLightView>(R.id.invite_tail_light_view)
    }

    interface OnInviteClickListener {
        fun onInviteClick(user: FriendUserModel)
    }
}
