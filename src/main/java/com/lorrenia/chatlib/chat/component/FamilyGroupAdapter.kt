/*
 * Binds a group recommendation row with an avatar, a type badge, a title, a description and an
 * action button. FamilyGroupItem copies the fields of a CreateSmallFamilyGroupItemBean, the view
 * holder exposes the row's views, and a button tap is routed to the FamilyGroupInteraction passed
 * to the constructor. The item's actionType chooses the callback, so the data decides per item
 * whether a tap opens or joins a group.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.CreateSmallFamilyGroupItemBean
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ext.viewBinding

class FamilyGroupAdapter constructor(val interaction: FamilyGroupInteraction) : ViewHolderDelegate<FamilyGroupAdapter.FamilyGroupViewHolder, FamilyGroupAdapter.FamilyGroupItem>() {

    class FamilyGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: AvatarView by viewBinding(R.id.iv_group_avatar)
        val ivGroupTypeMark: ImageView by viewBinding(R.id.iv_group_type_mark)
        val tvTitle: TextView by viewBinding(R.id.tv_title)
        val tvMsg: TextView by viewBinding(R.id.tv_msg)
        val btnFollow: QuasaToButton by viewBinding(R.id.btn_follow)
    }

    /**
     * Every field is nullable and copied as-is; nothing is checked or defaulted here.
     */
    class FamilyGroupItem constructor(
        @JvmField val name: String?,
        @JvmField val image: String?,
        @JvmField val description: String?,
        @JvmField val button: String?,
        @JvmField val groupType: Int?,
        @JvmField val actionType: Int?,
        @JvmField val groupId: String?) {
        constructor(familyGroupItem: CreateSmallFamilyGroupItemBean) :
                this(
                    familyGroupItem.name,
                    familyGroupItem.image,
                    familyGroupItem.description,
                    familyGroupItem.button,
                    familyGroupItem.groupType,
                    familyGroupItem.actionType,
                    familyGroupItem.groupId
                )
    }

    /**
     * onJoinGroup receives the item's groupId and onOpenGroup its groupType.
     */
    interface FamilyGroupInteraction {
        fun onJoinGroup(groupId: String?)
        fun onOpenGroup(groupType: Int?)
    }

    override fun createViewHolder(viewGroup: ViewGroup): FamilyGroupViewHolder {
        return LayoutInflater.from(viewGroup.context).inflate(R.layout.item_family_group_view, viewGroup, false).let{ view ->
            return@let FamilyGroupViewHolder(view)
        }
    }

    override fun onBindViewHolder2(holder: FamilyGroupViewHolder, model: FamilyGroupItem) {
        holder.avatarView.setAvatar(model.image)

        // Only groupType 1 gets the family badge; any other value, null included, gets the other
        // badge.
        if (model.groupType == 1) {
            holder.ivGroupTypeMark.setImageResource(R.drawable.ic_family)
        } else {
            holder.ivGroupTypeMark.setImageResource(R.drawable.ic_wireless)
        }

        holder.tvTitle.text = model.name
        holder.tvMsg.text = model.description

        // Style, text and listener are all set on each bind, so a recycled button never keeps an
        // earlier row's listener.
        holder.btnFollow.setStyle(QuasaToButton.ButtonStyle.styleRound)
        holder.btnFollow.text = model.button
        holder.btnFollow.setOnClickListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                // actionType 2 opens by group type; every other value, null included, joins by
                // group id, so an item with actionType null and groupId "g1" calls
                // onJoinGroup("g1").
                if (model.actionType == 2) {
                    interaction.onOpenGroup(model.groupType)
                } else {
                    interaction.onJoinGroup(model.groupId)
                }
            }
        })
    }

}
