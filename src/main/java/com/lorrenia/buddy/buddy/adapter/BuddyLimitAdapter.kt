/*
 * Lists filter options with checkboxes and tracks which positions are selected, allowing several
 * at once. A tap toggles its position and refreshes only that row. setSelectedPositions replaces
 * the whole set and refreshes every row. Both then pass the set to onItemSelected.
 * onBindViewHolder takes check states only from this set.
 */
package com.lorrenia.buddy.buddy.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.buddy.buddy.bean.Filter
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.ItemBuddyLimitBinding

/**
 * 过滤条件列表adapter
 */
@SuppressLint("NotifyDataSetChanged")
class BuddyLimitAdapter(private val items: List<Filter>,
                        private val onItemSelected: (Set<Int>) -> Unit) : RecyclerView.Adapter<BuddyLimitAdapter.BuddyLimitViewHolder>() {

    /**
     * Holds adapter positions, not filter values, so entries refer to rows in items.
     */
    private val selectedPositions: MutableSet<Int> = mutableSetOf()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BuddyLimitViewHolder, position: Int) {
        val bean = items[position]
        holder.binding.name.text = bean.name
        holder.binding.checkbox.isChecked = selectedPositions.contains(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuddyLimitViewHolder {
        val binding = ItemBuddyLimitBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BuddyLimitViewHolder(binding)
    }

    /** 设置选择项的位置 */
    fun setSelectedPositions(selectedPositions: Set<Int>) {
        this.selectedPositions.clear()
        this.selectedPositions.addAll(selectedPositions)
        notifyDataSetChanged() // 更新UI
        // The same mutable set instance is passed each time, including after later toggles.
        onItemSelected.invoke(this.selectedPositions)// 返回结果
    }

    inner class BuddyLimitViewHolder(val binding: ItemBuddyLimitBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is attached once per holder; the row is resolved at click time.
            binding.root.setOnDebouncedClick { onItemClicked() }
        }

        private fun onItemClicked() {

            // NO_POSITION means the holder is not bound to an item right now, so nothing is
            // toggled.
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                if (selectedPositions.contains(absoluteAdapterPosition)) {
                    selectedPositions.remove(absoluteAdapterPosition)
                } else {
                    selectedPositions.add(absoluteAdapterPosition)
                }
                notifyItemChanged(absoluteAdapterPosition) // 更新单条item
                onItemSelected.invoke(selectedPositions)// 返回结果
            } else {
                AppLogger
            }
        }

    }
}
