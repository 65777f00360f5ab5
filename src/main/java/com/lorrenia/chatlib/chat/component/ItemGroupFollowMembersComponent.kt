/*
 * Binds a group-member row that has a follow button and a live indicator. After the base binding,
 * an animated live badge is shown when the member's onlineType type is "live_creator". The online
 * status view is given onlineType with "group_member" as the source, and the follow button is set
 * from the member's friend and followed flags. The factory stores the member's userID in label,
 * which onBindData uses to hide the follow button on the current user's own row. Row clicks report
 * the userID, while follow-button clicks report the whole UserModel.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.chatinterfacelib.bean.GroupMembersBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.shared.view.FollowButtonView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel

class ItemGroupFollowMembersComponent(private val onItemClick: (String) -> Unit, private val onBtnClick: (UserModel) -> Unit) : BaseItemGroupMembersComponent<ItemGroupFollowMembersComponent.ViewHolder, ItemGroupFollowMembersComponent.ItemGroupFollowMembersModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_group_follow_members, viewGroup, false))
    }


    override fun onBindData(holder: ViewHolder, model: ItemGroupFollowMembersModel) {
        super.onBindData(holder, model)
        if (model.member?.onlineType?.type == "live_creator") {
            holder.animalContainer2.visible()
            // The animation is set up only when z() returns false; otherwise the view is left as
            // it is. The repeat count passed here is -1.
            if (!holder.aniTypeNameLottie2.z()) {
                holder.aniTypeNameLottie2.setAnimation("lottie/chat_live_status.json")
                holder.aniTypeNameLottie2.repeatCount = -1
                holder.aniTypeNameLottie2.e()
            }
        } else {
            holder.animalContainer2.gone()
        }
        holder.onlineStatusView2.bind(model.member?.onlineType, "group_member")
        holder.fbvFollow.visible()
        if (UserManager.isCurrentUser(model.label)) {
            holder.fbvFollow.visibility = View.GONE
        } else {
            holder.fbvFollow.visibility = View.VISIBLE
            // Missing user data counts as neither friend nor followed, so the button is set with
            // setFollowState(false, false).
            val isFriend = model.member?.user?.isFriend ?: false
            val isFollow = model.member?.user?.isFollowed ?: false
            holder.fbvFollow.setFollowState(isFriend, isFollow)
        }

        holder.clUserInfo2.setOnClickListener {
            model.member?.user?.userID?.let { id -> onItemClick(id) }
        }
        holder.fbvFollow.setOnClickListener {
            // A member without a user object sends no callback.
            model.member?.user?.let { user -> onBtnClick(user) }
        }
    }

    class ViewHolder(itemView: View) : BaseItemGroupMembersComponent.ViewHolder(itemView) {
        val fbvFollow: FollowButtonView by bindView(R.id.fbv_follow)

    }


    class ItemGroupFollowMembersModel : BaseItemGroupMembersComponent.GroupMembersModel() {
        var isSelected: Boolean = false
        var isPinned: Boolean = false

        companion object Factory {
            fun create(bean: GroupMembersBean): ItemGroupFollowMembersModel {
                return ItemGroupFollowMembersModel().apply {
                    this.label = bean.user?.userID
                    this.member = bean
                    role = bean.fansInfo?.role
                }
            }
        }
    }

}
