/*
 * Renders one privilege rule row in a Lego-driven RecyclerView list. getViewHolder inflates the
 * view-binding layout and wraps it in Holder, and onBindData copies the item's title and
 * description into two text views.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import vs.ItemPrivilegeRuleBinding

class ItemPrivilegeRuleComponent : LegoComponent<ItemPrivilegeRuleComponent.Holder, ItemPrivilegeRuleComponent.PrivilegeRuleItem>() {

    class PrivilegeRuleItem(
        val title: String?,
        val desc: String?
    )

    class Holder(val binding: ItemPrivilegeRuleBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        // Passing false for attachToParent leaves attaching to the RecyclerView, which adds item
        // views itself.
        val binding = ItemPrivilegeRuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }


    override fun onBindData(holder: Holder, model: PrivilegeRuleItem) {
        holder.binding.tvTitle.text = model.title
        // A null title or desc is passed straight to the TextView, which then shows empty text.
        holder.binding.tvDesc.text = model.desc
    }
}
