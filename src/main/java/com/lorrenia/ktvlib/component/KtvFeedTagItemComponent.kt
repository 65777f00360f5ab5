/*
 * Binds a tag chip for a feed filter list, showing its name and a selected state. status maps tag
 * keys to selection flags, and a debounced click passes the bound TagInfoBean to the optional
 * listener.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.TagInfoBean
import databinding.PreVoiceListener

class KtvFeedTagItemComponent(val listener: OnTagClickListener?, var status: HashMap<Int, Boolean>):
    LegoComponent<KtvFeedTagItemComponent.ViewHolder, TagInfoBean>() {

    class ViewHolder(val binding: PreVoiceListener, itemView: View): RecyclerView.ViewHolder(itemView)

    interface OnTagClickListener {
        fun onTagClick(item: TagInfoBean)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = PreVoiceListener.inflate(LayoutInflater.from(viewGroup.context),
            viewGroup, false)
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: TagInfoBean) {
        val binding = viewHolder.binding
        // Every entry overwrites isSelected, so the final state comes from the last entry visited.
        // It is true only if that entry's key equals model.key and its value is true. An empty map
        // leaves whatever state the recycled view had.
        status.entries.forEach {
            if (it.key == model.key) {
                binding.root.isSelected = it.value
            } else {
                binding.root.isSelected = false
            }
        }
        // The view's tag holds the bound bean.
        binding.root.tag = model
        binding.nameText.text = model.name
        binding.root.setOnDebouncedClick {
            listener?.onTagClick(model)
        }
    }
}
