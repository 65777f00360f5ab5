/*
 * Binds one row of the group admin list. The base binding runs first, and then an action icon is
 * shown only when the model's isOwner flag is true, and hidden otherwise. The icon reports the
 * member's userID through onBtnClick, and the user-info area reports it through onItemClick.
 * Factory.create builds the model, copying in the bean, its fansInfo role and the owner flag.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.chatinterfacelib.bean.GroupMembersBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.visible

class ItemGroupAdminComponent(private val onBtnClick: (String) -> Unit, private val onItemClick: (String) -> Unit) : BaseItemGroupMembersComponent<ItemGroupAdminComponent.ViewHolder, ItemGroupAdminComponent.ItemGroupAdminModel>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {

        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_group_admin, viewGroup, false))
    }


    override fun onBindData(holder: ViewHolder, model: ItemGroupAdminModel) {
        super.onBindData(holder, model)

        // The icon's click listener is attached only in this branch. A member with a null userID
        // still shows the icon, but clicking it sends no callback.
        if (model.isOwner) {
            holder.img.visible()
            holder.img.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_group_admin_action))
            holder.img.setOnClickListener {
                model.member?.user?.userID?.let { id -> onBtnClick(id) }
            }
        } else {
            holder.img.gone()
        }
        // The listener is replaced on every bind, so a recycled holder always reports the userID
        // of the model it is currently showing.
        holder.clUserInfo2.setOnClickListener {
            model.member?.user?.userID?.let { id -> onItemClick(id) }
        }
    }


    class ViewHolder(itemView: View) : BaseItemGroupMembersComponent.ViewHolder(itemView) {
        val img: ImageView by bindView(R.id.img)

    }


    class ItemGroupAdminModel : BaseItemGroupMembersComponent.GroupMembersModel() {
        var isOwner: Boolean = false

        companion object Factory {
            fun create(bean: GroupMembersBean, isOwner: Boolean): ItemGroupAdminModel {
                return ItemGroupAdminModel().apply {
                    this.isOwner = isOwner
                    this.member = bean
                    role = bean.fansInfo?.role
                }
            }
        }
    }

}
