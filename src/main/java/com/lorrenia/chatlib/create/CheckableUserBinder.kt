/*
 * Binds selectable user rows and turns taps into CheckableUserEvent posts on the app event bus. A
 * row click posts the inverse of the model's checked flag, and a checkbox toggle posts the new
 * state. The row click reads the model from the row's tag, and the toggle uses the model captured
 * at bind time. Rows without a user id never post. Nothing here writes checked back to the model,
 * so after a toggle the checkbox and the model disagree until the row is bound again.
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
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import event.CheckableUserEvent

class CheckableUserBinder : ViewHolderDelegate<CheckableUserBinder.CheckableUserViewHolder, CheckableUserBinder.CheckableUserModel>() {

    override fun createViewHolder(viewGroup: ViewGroup): CheckableUserViewHolder {
        return CheckableUserViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_checkable_user_row, viewGroup, false))
            .apply {
                itemView.setOnClickListener {
                    onRowClicked(it)
                }
                imgAvatar.setBorder(R.color.c, 0.5f)
            }
    }

    override fun onBindViewHolder(holder: CheckableUserViewHolder, model: CheckableUserModel) {
        // The tag lets the single click listener set in createViewHolder find the model that the
        // reused row now shows.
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
        // Removing the listener first stops the isChecked set for a recycled row from firing the
        // previous model's handler and posting a wrong event.
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isChecked = model.checked
        holder.checkbox.setOnCheckedChangeListener { button, b ->
            onCheckChanged(model, button, b)
        }
    }

    companion object {
        private fun onRowClicked(view: View) {
            val model = view.tag as? CheckableUserModel ?: return
            if(model.userId.isNullOrEmpty()) return
            AppEventBus.getInstance().post(CheckableUserEvent(model.userId!!, !model.checked))
        }

        private fun onCheckChanged(model: CheckableUserModel, button: CompoundButton, checked: Boolean) {
            // For example, with model.checked false, a tap that checks the box gives true, which
            // differs, so true is posted. Toggling back to false then matches the unchanged model
            // and posts nothing.
            if(model.checked == checked) return
            if(model.userId.isNullOrEmpty()) return
            AppEventBus.getInstance().post(CheckableUserEvent(model.userId!!, checked))
        }
    }

    class CheckableUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatar by bindView<AvatarView>(R.id.f2)
        val tvStageName by bindView<TextView>(R.id.C8)
        val tvReason by bindView<TextView>(R.id.L8)
        val checkbox by bindView<CheckBox>(R.id.M0)
    }

    class CheckableUserModel {
        var checked = false
        var userId: String? = null
        var stageName: String? = null
        var avatarUrl: String? = null
        var reason: String? = null
        var verifiedInfo: VerifiedInfoModel? = null

        companion object Factory {
            /**
             * Leaves reason and verifiedInfo null, so rows built here hide the reason line and
             * pass a null type to showVerifiedBadge.
             */
            fun create(user: ChatUserBean): CheckableUserModel = CheckableUserModel().also { model ->
                model.checked = false
                model.userId = user.id
                model.stageName = user.stageName
                model.avatarUrl = user.profileImage
            }
        }
    }
}
