/*
 * Binds a party user row: animated avatar, stage name and a row of task tags, with row clicks
 * forwarded to the optional listener. Tag views inside llytTags are reused across binds.
 * removeViewsAfter gets the task count, missing children are inflated, and each child's
 * PartyControlCenterUserTaskHolder is read back from a view tag and rebound.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.binder.PartyControlCenterUserTaskHolder
import com.lorrenia.quasato.core.toolkit.ext.removeViewsAfter
import com.lorrenia.quasato.ktv.bean.PartyUserBean
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import listener.OnItemClickListener

class PartyControlCenterUserComponent(var clickListener: OnItemClickListener?) :
    LegoComponent<PartyControlCenterUserComponent.ViewHolder, PartyUserBean>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_party_control_center_user, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: PartyUserBean) {
        holder.avatarView.loadAnimatedAvatar(model.user?.avatar)
        holder.nameView.text = model.user?.stageName
        // Gets the task count, or 0 when tasks is null, before the loop reuses the remaining
        // children by index.
        holder.llytTags.removeViewsAfter(model.tasks?.size ?: 0)
        model.tasks?.forEachIndexed { index, partyUserTaskBean ->
            if (holder.llytTags.childCount <= index) {
                val tagView =
                    LayoutInflater.from(holder.itemView.context).inflate(R.layout.item_party_control_center_user_task, holder.llytTags, false)
                // the task holder is cached on the tag view for reuse
                tagView.setTag(com.bumptech.glide.R.id.glide_custom_view_target_tag, PartyControlCenterUserTaskHolder(tagView))
                holder.llytTags.addView(tagView)
            }
            (holder.llytTags.getChildAt(index).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as PartyControlCenterUserTaskHolder).bind(
                partyUserTaskBean
            )
        }
        holder.itemView.setOnClickListener {
            // clickListener is read when the click happens, so replacing it later also affects
            // rows that are already bound.
            clickListener?.onItemClick(it, model)
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView = itemView.findViewById<AvatarView>(R.id.iv_avatar)
        val nameView = itemView.findViewById<TextView>(R.id.tv_name)
        val llytTags = itemView.findViewById<LinearLayout>(R.id.llyt_tags)
    }
}
