/*
 * Binds CheckableMember models to rows showing an avatar, a name and a checkbox, and reports check
 * changes to a CheckListener. A tap on the row and a tap on the checkbox both end in the
 * checkbox's change listener: the row click flips the checkbox, and onCheckChanged then writes
 * model.checked before calling the listener. Each bound row keeps its model in itemView.tag, so
 * the click listener set once per holder finds the current model.
 */
package com.lorrenia.chatlib.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.avatar.AvatarView

/**
 * 社团成员-带选框
 */
class CommunityMemberWithCheckComponent(private val checkListener: CommunityMemberWithCheckComponent.CheckListener) :
    LegoComponent<CommunityMemberWithCheckComponent.ViewHolder, CommunityMemberWithCheckComponent.CheckableMember>() {

    override fun onBindData(holder: ViewHolder, model: CheckableMember) {
        // Holders are reused across models, so the tag is the only link from the single click
        // listener to the model bound right now.
        holder.itemView.tag = model
        holder.communityMemberAvatar.loadAnimatedAvatar(model.avatarUrl)
        holder.communityMemberName.text = model.displayName

        // The previous listener captured the row's old model. Removing it first stops the
        // isChecked assignment below from changing that old model or calling back into the
        // activity.
        holder.communityMemberCheckbox.setOnCheckedChangeListener(null)
        holder.communityMemberCheckbox.isChecked = model.checked
        holder.communityMemberCheckbox.isEnabled = !model.disabled
        holder.communityMemberCheckbox.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            onCheckChanged(b, model)
        }
    }

    /**
     * Holder创建
     */
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val inflate = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_community_member_with_check, viewGroup, false)
        return ViewHolder(inflate).also {
            it.itemView.setOnClickListener { view ->
                onItemClick(it, view)
            }
        }
    }

    /**
     * 点击item
     */
    private fun onItemClick(holder: ViewHolder, view: View?) {
        // Skips tags that are not a CheckableMember, and members that are disabled or have no
        // name. For example, with checked = false the checkbox is set to true, its listener runs
        // onCheckChanged(true), and clickCheckUser follows.
        view?.tag?.takeIf { it is CheckableMember }?.let { it as CheckableMember }?.takeIf { !it.disabled && !it.name.isNullOrEmpty() }?.also {
            holder.communityMemberCheckbox.isChecked = !it.checked
        }
    }

    /**
     * check点击
     *
     * @param isChecked 点击结果
     */
    private fun onCheckChanged(isChecked: Boolean, model: CheckableMember) {
        // Skips the case where the value already matches the model, so the listener is not called
        // twice for one state.
        if (model.checked == isChecked) return
        if (model.disabled || model.name.isNullOrEmpty()) return

        // The model is updated before the callback because the activity reads model.checked to
        // decide whether to add or remove the name.
        model.checked = isChecked
        checkListener.clickCheckUser(model)
    }

    /**
     * view holder
     */
    class ViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        val communityMemberAvatar by bindView<AvatarView>(R.id.community_member_avatar)
        val communityMemberCheckbox by bindView<CheckBox>(R.id.community_member_checkbox)
        val communityMemberName by bindView<TextView>(R.id.community_member_name)
    }

    /**
     * check 监听
     */
    interface CheckListener {
        fun clickCheckUser(model: CheckableMember)
    }

    /**
     * 可勾选的Member
     *
     * @property displayName 展示的名字
     * @property name        id(userName)
     * @property avatarUrl   头像 url
     * @property checked     选中的
     * @property disabled    禁用
     */
    class CheckableMember {
        /**
         * These fields are mutable, and the same instances are changed both by this component and
         * by the activity's select-all.
         */
        @JvmField
        var displayName: String? = null
        @JvmField
        var name: String? = null
        @JvmField
        var avatarUrl: String? = null
        @JvmField
        var checked: Boolean = false
        @JvmField
        var disabled: Boolean = false

        companion object
    }
}
