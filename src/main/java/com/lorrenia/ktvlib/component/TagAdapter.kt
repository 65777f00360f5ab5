/*
 * Binds tags as text views whose selected state shows whether the tag is in the current selection
 * list, and reports taps with the tag's position and model. The listener and the selection are
 * both set from outside and read later, at click time and at bind time.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.ktv.bean.TagInfoBean
import databinding.ItemTagBinding

class TagAdapter  : ViewHolderDelegate<TagAdapter.TagViewHolder, TagInfoBean>() {

    inner class TagViewHolder(val binding: ItemTagBinding): RecyclerView.ViewHolder(binding.root)

    private var itemClickListener: ((Int, TagInfoBean) -> Unit)? = null

    /**
     * Membership uses TagInfoBean equality through contains(); a null list leaves every tag
     * unselected.
     */
    private var selectedTags: List<TagInfoBean>? = null

    override fun createViewHolder(container: ViewGroup): TagViewHolder {
        return TagViewHolder(ItemTagBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    override fun onBindViewHolder2(viewHolder: TagViewHolder, model: TagInfoBean) {
        viewHolder.binding.root.text = model.name
        viewHolder.binding.root.setOnClickListener {
            // The position is read when the tap happens, so it reflects any moves since the bind.
            itemClickListener?.invoke(viewHolder.bindingAdapterPosition, model)
        }
        viewHolder.binding.root.isSelected = selectedTags?.contains(model) ?: false
    }

    fun setOnItemClickListener(clickListener: ((Int, TagInfoBean) -> Unit)?) {
        this.itemClickListener = clickListener
    }

    /**
     * The new list is applied to rows as they are next bound.
     */
    fun setSelectedTags(list: List<TagInfoBean>?) {
        this.selectedTags = list
    }
}
