/*
 * Renders a small family group suggestion cell: an avatar, a type mark, a title, a description and
 * an action button. The host passes a FamilyGroupInteraction when it builds the component, and
 * every button tap is sent to it. FamilyGroupModel is built from a CreateSmallFamilyGroupItemBean.
 * ActionClickListener reads the model's actionType to choose between joining an existing group and
 * creating a new one.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.CreateSmallFamilyGroupItemBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.shared.view.avatar.AvatarView

class CreateSmallFamilyGroupComponent(val interaction: FamilyGroupInteraction) : LegoComponent<CreateSmallFamilyGroupComponent.ViewHolder, CreateSmallFamilyGroupComponent.FamilyGroupModel>() {

    /**
     * Callbacks from the action button. onJoinFamilyGroup gets the parsed groupId, and
     * onCreateFamilyGroup gets the raw groupType.
     */
    interface FamilyGroupInteraction {
        fun onJoinFamilyGroup(targetId: Long)
        fun onCreateFamilyGroup(groupType: Int?)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView by bindView<AvatarView>(R.id.avatar_view)
        val ivGroupTypeMark by bindView<ImageView>(R.id.iv_group_type_mark)
        val tvTitle by bindView<TextView>(R.id.tv_title)
        val tvMsg by bindView<TextView>(R.id.tv_msg)
        val btnFollow by bindView<QuasaToButton>(R.id.btn_follow)
    }

    class FamilyGroupModel(
            @JvmField val name: String?,
            @JvmField val image: String?,
            @JvmField val description: String?,
            @JvmField val button: String?,
            @JvmField val groupType: Int?,
            @JvmField val actionType: Int?,
            @JvmField val groupId: Long,
    ) {
        /**
         * The bean's groupId text is parsed as a Long. A null or non-numeric value, e.g. "abc",
         * becomes 0L.
         */
        constructor(familyGroupItem: CreateSmallFamilyGroupItemBean) : this(
                familyGroupItem.name,
                familyGroupItem.image,
                familyGroupItem.description,
                familyGroupItem.button,
                familyGroupItem.groupType,
                familyGroupItem.actionType,
                familyGroupItem.groupId?.toLongOrNull() ?: 0L
        )
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_view_item_small_family_group_cell, viewGroup, false)
        )
    }

    override fun onBindData(holder: ViewHolder, model: FamilyGroupModel) {
        holder.avatarView.loadAnimatedAvatar(model.image)
        // Only groupType 1 gets the private-group mark; every other value, including null, gets
        // the family mark.
        if (model.groupType != 1) {
            holder.ivGroupTypeMark.setImageResource(SharedR.drawable.chat_ic_family)
        } else {
            holder.ivGroupTypeMark.setImageResource(SharedR.drawable.chat_ic_private_group)
        }
        holder.tvTitle.text = model.name
        holder.tvMsg.text = model.description
        holder.btnFollow.style = QuasaToButton.ButtonStyle.getAccentStyle()
        holder.btnFollow.setText(model.button)
        // A new listener is attached on every bind, so the tap always acts on the model currently
        // bound to this holder.
        holder.btnFollow.setOnClickListener(ActionClickListener(model, this))
    }

    /**
     * Holds the bound model and the component so the tap can reach the component's interaction
     * callback.
     */
    class ActionClickListener(private val model: FamilyGroupModel, private val component: CreateSmallFamilyGroupComponent) : QuasaToButton.ClickListener {
        override fun onClick(view: View) {
            // actionType 2 means create a group of the model's groupType. Any other value,
            // including null, joins the group whose id is groupId, which may be 0 if parsing
            // failed.
            if (model.actionType != 2) {
                component.interaction.onJoinFamilyGroup(model.groupId)
            } else {
                component.interaction.onCreateFamilyGroup(model.groupType)
            }
        }
    }

}
