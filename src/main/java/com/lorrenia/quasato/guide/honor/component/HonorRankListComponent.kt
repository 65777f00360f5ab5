/*
 * Renders one line of text per row in a Lego-driven list: getViewHolder inflates the item layout,
 * and onBindData hands each TextModel to its holder, which copies the text into tvText.
 */
package com.lorrenia.quasato.guide.honor.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import l41.HonorRankListItemBinding

class HonorRankListComponent : LegoComponent<HonorRankListComponent.ViewHolder, HonorRankListComponent.TextModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToRoot is false so the list, not the inflater, adds the row to its parent.
        return ViewHolder(HonorRankListItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false));
    }

    override fun onBindData(viewHolder: ViewHolder, model: TextModel) {
        viewHolder.bind(model);
    }

    inner class ViewHolder(private val binding: HonorRankListItemBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        fun bind(model: TextModel) {
            binding.tvText.text = model.text;
        }
    }

    class TextModel(@JvmField val text: String)
}
