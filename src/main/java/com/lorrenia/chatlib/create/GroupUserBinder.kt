/*
 * Binds user rows for choosing group members. A row can be disabled, which disables its checkbox
 * and makes taps on the row do nothing. A row tap flips the checkbox through the holder, which
 * runs the same change handler as a direct toggle, so every GroupUserEvent post comes from that
 * one handler. The event carries the user id and the new checked state, and the model itself is
 * not changed here.
 */
package com.lorrenia.chatlib.create

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bus.AppEventBus
import com.lorrenia.chatlib.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import event.GroupUserEvent

class GroupUserBinder : ViewHolderDelegate<GroupUserBinder.GroupUserViewHolder, GroupUserBinder.GroupUserModel>() {

    override fun createViewHolder(viewGroup: ViewGroup): GroupUserViewHolder {
        return GroupUserViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_checkable_user_row, viewGroup, false)).apply {
            itemView.setOnClickListener {
                // this@apply is the holder, which lets the handler reach the checkbox for
                // whichever model the row is bound to.
                onRowClicked(this@apply, it)
            }
        }
    }

    override fun onBindViewHolder(holder: GroupUserViewHolder, model: GroupUserModel) {
        holder.itemView.tag = model
        holder.imgAvatar.loadAvatar(model.avatarUrl)
        holder.imgAvatar.showVerifiedBadge(model.verifiedInfo?.verifiedType)
        holder.tvStageName.text = model.stageName
        if(model.reason.isNullOrEmpty()) {
            holder.tvReason.visibility = View.GONE
        } else {
            holder.tvReason.visibility = View.VISIBLE
            holder.tvReason.text = model.reason
        }
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isChecked = model.checked
        // Only the checkbox is disabled. The row still receives clicks, and onRowClicked filters
        // them with the same flag.
        holder.checkbox.isEnabled = !model.disabled
        holder.checkbox.setOnCheckedChangeListener { button, b ->
            onCheckChanged(model, button, b)
        }
    }

    companion object {
        private fun onRowClicked(holder: GroupUserViewHolder, view: View) {
            val model = view.tag as? GroupUserModel ?: return
            if(model.disabled) return
            if(model.userId.isNullOrEmpty()) return
            // For example, an unchecked model makes this set true. The checkbox listener sees
            // true, which differs from the model's false, and posts the event.
            holder.checkbox.isChecked = !model.checked
        }

        private fun onCheckChanged(model: GroupUserModel, button: CompoundButton, checked: Boolean) {
            // The isChecked set during bind runs with the listener removed, so this check only
            // matters for user toggles that land back on the model's value.
            if(model.checked == checked) return
            if(model.userId.isNullOrEmpty()) return
            AppEventBus.getInstance().post(GroupUserEvent(model.userId!!, checked))
        }
    }

    class GroupUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatar by bindView<AvatarView>(R.id.f2)
        val tvStageName by bindView<TextView>(R.id.C8)
        val tvReason by bindView<TextView>(R.id.L8)
        val checkbox by bindView<CheckBox>(R.id.M0)
    }

    class GroupUserModel {
        var checked = false
        var userId: String? = null
        var stageName: String? = null
        var avatarUrl: String? = null
        var reason: String? = null
        var verifiedInfo: VerifiedInfoModel? = null
        /**
         * Defaults to false, and only fromChatUser sets it.
         */
        var disabled: Boolean = false

        companion object Factory {
            fun fromChatUser(user: ChatUserBean): GroupUserModel = GroupUserModel().also { model ->
                model.checked = false
                model.userId = user.id
                model.stageName = user.stageName
                model.avatarUrl = user.profileImage
                model.verifiedInfo = user.verifiedInfoModel
                // Users already in the group are listed but cannot be toggled
                model.disabled = user.groupIn == 1
            }

            /**
             * UserModel gives no group membership here, so these rows stay enabled and start
             * unchecked.
             */
            fun fromUserModel(user: UserModel): GroupUserModel = GroupUserModel().also { model ->
                model.checked = false
                model.userId = user.userID
                model.stageName = user.stageName
                model.avatarUrl = user.avatar
                model.verifiedInfo = user.verifiedInfo
            }
        }
    }
}
