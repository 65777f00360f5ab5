/*
 * Binds each TitleItem's possibly null title into the root text view of the title layout.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemTitleBinding

class TitleAdapter : ViewHolderDelegate<TitleAdapter.TitleViewHolder, TitleAdapter.TitleItem>() {
    override fun createViewHolder(viewGroup: ViewGroup): TitleViewHolder {
        val binding = ItemTitleBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return TitleViewHolder(binding)
    }

    override fun onBindViewHolder2(holder: TitleViewHolder, model: TitleItem) {
        holder.binding.root.text = model.title
    }


    inner class TitleViewHolder(val binding: ItemTitleBinding) : RecyclerView.ViewHolder(binding.root)

    class TitleItem(val title: String?)
}
