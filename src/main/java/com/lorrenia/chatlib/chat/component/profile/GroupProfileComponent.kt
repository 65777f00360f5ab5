/*
 * Shows a group's profile header in a list. The avatar, group name and intro come from the model's
 * group detail on each bind. The avatar border, the click handling and hiding the follow label
 * happen once, when a holder is made. Tapping the avatar opens a group detail screen, chosen by
 * whether the group has a family id.
 */
package com.lorrenia.chatlib.chat.component.profile

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.group.detail.ChatGroupDetailActivity
import com.lorrenia.chatlib.group.detail.FamilyChatGroupDetailActivity
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.avatar.AvatarView

class GroupProfileComponent :
    LegoComponent<GroupProfileComponent.ViewHolder, GroupProfileComponent.GroupProfileModel>() {

    class GroupProfileModel {
        @JvmField
        var sortOrder: Int = 0

        /**
         * Must be set before binding, because onBindData reads it and an unset lateinit throws.
         */
        lateinit var groupDetail: GroupDetailBean
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.T0, parent, false)
        val viewHolder = ViewHolder(inflate)
        viewHolder.civAvatar.setBorder(R.color.b, 0.5f)
        viewHolder.civAvatar.setOnClickListener { view ->
            val groupDetailBean = inflate.tag as? GroupDetailBean
            val familyId = groupDetailBean?.familyId
            // A non-null familyId opens the family group screen with both ids. Otherwise only
            // targetId goes to the plain group screen, and a missing tag opens nothing.
            if (groupDetailBean != null && familyId != null) {
                FamilyChatGroupDetailActivity.launch(viewHolder.itemView.context, familyId, groupDetailBean.targetId)
            } else if (groupDetailBean != null) {
                ChatGroupDetailActivity.launch(view.context, groupDetailBean.targetId)
            }
        }
        return viewHolder
    }

    override fun onBindData(holder: ViewHolder, model: GroupProfileModel) {
        val groupDetail = model.groupDetail
        holder.civAvatar.tag = groupDetail
        holder.civAvatar.loadAvatarWithDefault(groupDetail.image, com.lorrenia.quasato.share.R.drawable.m)
        holder.tvStageName.text = groupDetail.groupName
        // TextUtils.isEmpty treats a null and an empty description alike, and both show the
        // fallback string.
        if (TextUtils.isEmpty(groupDetail.description)) {
            holder.tvIntro.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.A3)
        } else {
            holder.tvIntro.text = groupDetail.description
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val civAvatar: AvatarView by bindView(R.id.q1)
        val tvStageName: TextView by bindView(R.id.ef)
        val tvIntro: TextView by bindView(R.id.wd)
        private val tvFollow: TextView by bindView(R.id.kd)

        init {
            // Hidden once per holder at creation, and no bind shows it again.
            tvFollow.visibility = View.GONE
        }
    }
}
