package com.lorrenia.quasato.user.component

import android.widget.CheckBox
import analytics.AnalyticsTracker
import com.lorrenia.quasato.user.R
import com.quavarex.lego.LegoAdapter

/**
 * The new user's friend step's group row: the families to join, and under them, while friend rows
 * follow, one box that picks or drops every friend of the list at once. Each friend whose pick
 * changes is told to the listener.
 */
class TagGroupModel(
    private val adapter: LegoAdapter,
    private val page: String,
    private val listener: TagSelectListener
) : FamilyItemModel() {

    interface TagSelectListener {
        fun onTagSelected(model: FriendItemModel.FriendItem, selected: Boolean)
    }

    override fun onBindData(holder: Holder, model: FamilyItem) {
        super.onBindData(holder, model)
        val friends = adapter.items.filterIsInstance<FriendItemModel.FriendItem>()
        if (!model.isExpanded() || friends.isEmpty()) return
        holder.root.addView(CheckBox(holder.root.context).apply {
            setText(R.string.select_all)
            isChecked = friends.all { it.checked }
            setOnCheckedChangeListener { _, checked ->
                friends.filter { it.checked != checked }.forEach {
                    it.checked = checked
                    listener.onTagSelected(it, checked)
                }
                AnalyticsTracker.getInstance().trackClick(page, "select_all", null, null)
                adapter.notifyDataSetChanged()
            }
        })
    }
}
