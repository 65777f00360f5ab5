/*
 * Shows a selectable user row and reports checkbox changes to a CheckListener. Binding tags the
 * row with its ConversationItem and fills the avatar, badge, name and optional reason. It then
 * rewires the checkbox. A row click flips the checkbox, and the checkbox listener reports the user
 * id. Changes are reported only when the new state differs from model.checked, and this class
 * never writes to model.checked. The factories build items from a UserModel, which is always
 * checked and disabled, or from a ChatUserBean, whose groupIn value decides both flags.
 */
package com.lorrenia.chatlib.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.model.VerifiedInfoModel

class CreateConversationComponent(val checkListener: CheckListener) :
    LegoComponent<CreateConversationComponent.ViewHolder, CreateConversationComponent.ConversationItem>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgAvatar: AvatarView   by bindView(R.id.j4)
        val tvStageName: TextView   by bindView(R.id.Id)
        val tvReason: TextView      by bindView(R.id.Wd)
        val checkbox: CheckBox      by bindView(R.id.o1)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.Q0, viewGroup, false)).apply {
            itemView.setOnClickListener {
                // A row without a ConversationItem tag ignores clicks.
                val item = it?.tag as? ConversationItem  ?: return@setOnClickListener
                // Disabled items and items with a null or empty user id cannot be toggled by a row
                // click.
                if (item.disabled || item.userId.isNullOrEmpty()) return@setOnClickListener
                // The new value is the opposite of item.checked, not of the checkbox's current
                // state. If model.checked is false, every row click sets the checkbox to true.
                checkbox.isChecked = !item.checked
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: ConversationItem) {
        holder.itemView.setTag(model)
        holder.imgAvatar.loadAnimatedAvatar(model.avatar)
        holder.imgAvatar.setBadgeType(model.verifiedInfo?.verifiedType)
        holder.tvStageName.text = model.stageName
        val reason = model.reason
        if (reason.isNullOrEmpty()) {
            holder.tvReason.visibility = View.GONE
        } else {
            holder.tvReason.visibility = View.VISIBLE
            holder.tvReason.text = model.reason
        }
        // detach the listener so restoring the bound state does not report a click
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isChecked = model.checked
        // Disabling stops direct taps on the checkbox. Row clicks are blocked separately by the
        // disabled check in getViewHolder.
        holder.checkbox.isEnabled = !model.disabled
        holder.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (model.checked == isChecked) return@setOnCheckedChangeListener
            // Null or empty user ids are never passed to the listener.
            model.userId?.takeIf { it.isNotEmpty() }?.let {
                checkListener.clickCheckUser(it, isChecked)
            }
        }
    }

    interface CheckListener {
        fun clickCheckUser(userId: String, isChecked: Boolean)
    }

    class ConversationItem {
        var userId: String? = null
        var stageName: String? = null
        var avatar: String? = null
        var reason: String? = null
        var verifiedInfo: VerifiedInfoModel? = null
        var checked: Boolean = false
        var disabled: Boolean = false
        var sid: String? = null

        companion object Factory {
            fun fromUserModel(userModel: UserModel) = ConversationItem().apply {
                this.avatar = userModel.avatar
                this.stageName = userModel.stageName
                this.userId = userModel.userID
                this.sid = userModel.sid.toString()
                this.verifiedInfo = userModel.verifiedInfo
                // Items from a UserModel start checked and locked, so neither a row click nor the
                // checkbox can unselect them.
                this.checked = true
                this.disabled = true
            }

            fun fromChatUser(bean: ChatUserBean) = ConversationItem().apply {
                this.avatar = bean.profileImage
                this.stageName = bean.stageName
                this.userId = bean.id
                this.sid = bean.sid.toString()
                this.verifiedInfo = bean.verifiedInfoModel
                // A groupIn of 1 gives checked = true and disabled = true. Any other value, such
                // as 0, gives both false.
                this.checked = bean.groupIn == 1
                this.disabled = bean.groupIn == 1
            }
        }
    }

}
