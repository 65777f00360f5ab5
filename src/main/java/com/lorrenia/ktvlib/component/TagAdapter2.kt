/*
 * Renders selectable tags whose selection state comes from a shared status map keyed by tag key.
 * Each bind sets the selection from the map, stores the bean on the root view's tag, sets the name
 * and sends clicks to the optional OnTagClickListener.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.ktv.bean.TagInfoBean
import databinding.TagItemBinding

/**
 * 标签列表适配器
 */
class TagAdapter2(val listener: OnTagClickListener?, private var status: HashMap<Int, Boolean>) : ViewHolderDelegate<TagAdapter2.TagViewHolder, TagInfoBean>() {

    /**
     * itemView is passed separately; createViewHolder gives it binding.root.
     */
    class TagViewHolder(val binding: TagItemBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnTagClickListener {
        fun onTagClicked(tagInfo: TagInfoBean)
    }

    override fun createViewHolder(viewGroup: ViewGroup): TagViewHolder {
        val binding = TagItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return TagViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder2(viewHolder: TagViewHolder, model: TagInfoBean) {
        viewHolder.binding.apply {
            // Selection ends as the value for the matching key, or false if no key matches; for
            // example, {1: false, 5: true} with key 5 gives true and with key 7 gives false. An
            // empty map skips the loop and leaves the recycled view's selection as it was.
            for (entry in status.entries) {
                val pass = entry.key == model.key
                if (pass) {
                    root.isSelected = entry.value
                    // Stop at the matching tag so later entries don't reset the selection
                    break
                } else {
                    root.isSelected = false
                }
            }
            // The bean is kept on the root so other code can read the bound tag from the view.
            root.tag = model
            tagName.text = model.name
            root.onClick {
                listener?.onTagClicked(model)
            }
        }
    }

}
