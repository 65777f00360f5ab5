/*
 * Binds a selectable row for picking group members, where the caller holds the selection state.
 * Clicks on the user-info area or the end view never change the model itself. Instead they call
 * onItemClick with the userID and the negated selected flag. Checkbox visibility and row
 * clickability depend on isAddMember, the member's role and sortOrder, which the factory fills
 * from the viewer's currentRole. Pinned rows ignore clicks and show a disabled checkbox.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.chatinterfacelib.bean.GroupMembersBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.visible

class ItemGroupMembersComponent(private val onItemClick: (String, Boolean) -> Unit, private val onBtnClick: (String, Boolean) -> Unit) : BaseItemGroupMembersComponent<ItemGroupMembersComponent.ViewHolder, ItemGroupMembersComponent.ItemGroupMembersModel>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {

        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_group_members, viewGroup, false))
    }


    override fun onBindData(holder: ViewHolder, model: ItemGroupMembersModel) {
        super.onBindData(holder, model)

        holder.clUserInfo2.setOnClickListener {
            // Pinned rows and rows without a userID ignore the click, so locked entries cannot be
            // toggled.
            if (model.pinned) return@setOnClickListener
            if (model.member?.user?.userID.isNullOrEmpty()) return@setOnClickListener
            model.member?.user?.userID?.let { id -> onItemClick(id, !model.selected) }
        }

        holder.endView.setOnClickListener {
            if (model.pinned) return@setOnClickListener
            if (model.member?.user?.userID.isNullOrEmpty()) return@setOnClickListener
            model.member?.user?.userID?.let { id -> onItemClick(id, !model.selected) }
        }
        if (model.isAddMember) {
            holder.checkbox.visible()
        } else {
            if (model.role?.isLiveAnchor() == true) {
                holder.checkbox.gone()
                holder.endView.setOnClickListener(null)
                holder.clUserInfo2.setOnClickListener(null)
            } else if (model.role == null || model.sortOrder != model.role!!.type) {
                holder.checkbox.visible()
            } else {
                holder.checkbox.gone()
                holder.endView.setOnClickListener(null)
                holder.clUserInfo2.setOnClickListener(null)
            }

        }
        // This block runs after the branch above, so its visibility calls decide the final state.
        // For example, a null role makes the check null == false, which is false, so the checkbox
        // ends up gone even though the branch above made it visible.
        holder.checkbox.apply {
            if (!model.isAddMember) {
                if (model.role?.isLiveAnchor() == false) {
                    if (model.role == null || model.sortOrder != model.role!!.type) {
                        visible()
                    } else {
                        gone()
                    }
                } else {
                    gone()
                }
            } else {
                visible()
            }
            val isSelected = model.selected || model.tags?.contains(model.label) == true
            // The listener is cleared before isChecked is set, so a listener left over from an
            // earlier bind cannot fire. The checkbox is made non-clickable and non-focusable, so
            // it only displays state, and selection changes go through the row listeners.
            setOnCheckedChangeListener(null)
            isChecked = isSelected
            isEnabled = !model.pinned
            isClickable = false
            isFocusable = false
        }

    }

    class ViewHolder(itemView: View) : BaseItemGroupMembersComponent.ViewHolder(itemView) {
        val checkbox: AppCompatCheckBox by bindView(R.id.checkbox)
        val endView: View by bindView(R.id.end_view)
    }


    class ItemGroupMembersModel : BaseItemGroupMembersComponent.GroupMembersModel() {
        var isAddMember: Boolean = false

        companion object Factory {
            /**
             * With isAddMember true, admins start selected and pinned; otherwise, members whose
             * groupIn is 1 do. A label found in mSelectedIds is also drawn as checked at bind
             * time.
             */
            fun create(bean: GroupMembersBean, isAddMember: Boolean = true, mSelectedIds: ArrayList<String>, currentRole: Int = -1): ItemGroupMembersModel {
                return ItemGroupMembersModel().apply {
                    this.label = bean.user?.userID
                    this.member = bean
                    role = bean.fansInfo?.role
                    tags = mSelectedIds
                    sortOrder = currentRole
                    this.isAddMember = isAddMember
                    if (isAddMember) {
                        //不可选中
                        this.selected = bean.fansInfo?.role?.isAdmin() == true
                        this.pinned = bean.fansInfo?.role?.isAdmin() == true
                    } else {

                        this.selected = bean.groupIn == 1
                        this.pinned = bean.groupIn == 1
                    }
                }
            }
        }
    }


}
