/*
 * Shows one line of description text per row: createViewHolder inflates the item binding and
 * onBindViewHolder copies DescModel.desc into its text view.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemDescBinding
import adapter.ViewHolderDelegate

class DescItemAdapter :
    ViewHolderDelegate<DescItemAdapter.DescViewHolder, DescItemAdapter.DescModel>() {
    override fun createViewHolder(
        parent: ViewGroup
    ): DescViewHolder {
        val binding = ItemDescBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DescViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(viewHolder: DescViewHolder, model: DescModel) {
        viewHolder.binding.tvDesc.text = model.desc
    }

    class DescViewHolder(val binding: ItemDescBinding, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * desc is nullable and mutable. A null value clears the TextView, and a later change shows
     * only after the row is bound again.
     */
    class DescModel(@JvmField var desc: String?)
}
