/*
 * Renders one selectable invite row for a third-party friend, showing the name, an optional tip,
 * an avatar and a check box. getViewHolder inflates the row, and onBindData fills it from an
 * InviteFriendModel. The avatar is loaded through Glide into InviteAvatarTarget, or falls back to
 * a text avatar built from the user name. Tapping the check box does not change the model. It only
 * reports the inverted model value to checkedListener, and the model keeps its old value until the
 * caller updates it.
 */
package com.lorrenia.quasato.connect.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.user.view.SMTextAvatarImageView
import com.lorrenia.starmakerapp.R

class InviteThirdPartyFriendComponent : LegoComponent<InviteThirdPartyFriendComponent.ViewHolder, InviteThirdPartyFriendComponent.InviteFriendModel>() {

    @JvmField
    var checkedListener: CheckedListener? = null

    override fun getViewHolder(parent: ViewGroup): InviteThirdPartyFriendComponent.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.d8, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: InviteFriendModel) {
        holder.username.text = model.userName
        holder.tip.text = model.tip
        // A null or empty tip sets the view to GONE, so it takes no space in the row.
        holder.tip.visibility = if (model.tip.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.invite.isChecked = model.checked

        // The avatar is cleared to transparent first, so a recycled row does not show the previous
        // user's picture while the new one loads.
        holder.avatar.setDrawable(ColorDrawable(Color.TRANSPARENT))
        if (model.avatarUrl.isNullOrEmpty()) {
            holder.avatar.setText(model.userName)
        } else {
            // Glide starts only when the view's context is valid. Otherwise the safe-call chain
            // stops at null, and the row keeps the transparent drawable.
            holder.avatar.takeIf { it.context?.isContextValid() == true }?.let {
                Glide.with(it)
            }?.asBitmap()?.load(model.avatarUrl)?.into(InviteAvatarTarget(holder, holder.avatar))
        }

        // The new state comes from model.checked, not from the check box. For example, a model
        // with checked=false reports true.
        holder.invite.setOnClickListener { checkedListener?.onCheckedChanged(!model.checked, model) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: SMTextAvatarImageView by bindView(R.id.rc)
        val username: TextView by bindView(R.id.gN)
        val tip: TextView by bindView(R.id.sM)
        val invite: AppCompatCheckBox by bindView(R.id.T3)
    }

    class InviteFriendModel {
        /**
         * 用户名
         */
        @JvmField
        var userName: String? = null
        /**
         * user avatar
         */
        @JvmField
        var avatarUrl: String? = null
        /**
         * 补充信息
         */
        @JvmField
        var tip: String? = null
        /**
         * 是否已选中
         */
        @JvmField
        var checked: Boolean = false
    }

    interface CheckedListener {
        fun onCheckedChanged(isChecked: Boolean, model: InviteFriendModel)
    }
}
