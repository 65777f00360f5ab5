/*
 * Renders one titled group of settings, and each group holds its own nested recycler view of
 * setting rows. The nested adapter is created once per holder with a row component that shares the
 * outer interaction. Each bind then hands that adapter a copy of the group's list.
 */
package com.lorrenia.message.setting.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import databinding.InboxMessageSettingGroupBinding
import he.c_2

class InboxMessageSettingGroupComponent constructor(
    private val interaction: InboxMessageSettingComponent.Interaction
) : LegoComponent<InboxMessageSettingGroupComponent.Holder, InboxMessageSettingGroupComponent.GroupModel>() {
    class Holder(
        val binding: InboxMessageSettingGroupBinding,
        interaction: InboxMessageSettingComponent.Interaction
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set up in init so a recycled holder reuses its nested adapter instead of building a new
         * one on every bind.
         */
        init {
            binding.recyclerView.adapter = LegoAdapter().apply {
                x(InboxMessageSettingComponent(interaction))
            }
        }
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(InboxMessageSettingGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false), interaction)
    }

    /**
     * toList copies the group's mutable list, so the nested adapter receives a snapshot; a null
     * list is passed on as null.
     */
    override fun onBindData(holder: Holder, model: GroupModel) {
        holder.binding.titleText.text = model.listName
        (holder.binding.recyclerView.adapter as LegoAdapter?)?.q(model.list?.toList())
    }

    class GroupModel {
        /**
         * listName is lateinit, so binding a group whose name was never set throws.
         */
        @c_2("list_name")
        lateinit var listName: String

        @c_2("list")
        var list: MutableList<InboxMessageSettingComponent.SettingItem>? = null
    }
}
