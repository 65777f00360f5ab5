/*
 * Shows one row of the group rules list. The holder inflates item_group_rule and looks up its
 * title and content views once. onBindData copies the model's two texts into those views.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.quavarex.lego.LegoComponent

/** One rule of the group chat rules page: its title and its text. */
class GroupRuleComponent : LegoComponent<GroupRuleComponent.Holder, GroupRuleComponent.GroupRuleModel>() {

    /**
     * Either text may be null; the view then shows empty text.
     */
    class GroupRuleModel(val title: String?, val content: String?)

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.group_rule_title)
        val content: TextView = itemView.findViewById(R.id.group_rule_content)
    }

    override fun getViewHolder(parent: ViewGroup): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_rule, parent, false))

    /**
     * The row is recycled, so both views are overwritten on every bind.
     */
    override fun onBindData(holder: Holder, model: GroupRuleModel) {
        holder.title.text = model.title
        holder.content.text = model.content
    }
}
