/*
 * Binds GrabMicLibraryBean items into inflated rows that show name, description, people count and
 * a background image, and forwards row clicks with the bound bean to the optional listener.
 */
package com.lorrenia.ktvlib.grabmic.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.setOnClick
import com.lorrenia.quasato.ktv.bean.GrabMicLibraryBean
import databinding.ItemGrabMicLibraryBinding
import image.ImageLoader
import listener.OnItemClickListener

class GrabMicLibraryAdapter(val listener: OnItemClickListener?): ViewHolderDelegate<GrabMicLibraryAdapter.GrabMicLibraryViewHolder, GrabMicLibraryBean>() {

    override fun createViewHolder(viewGroup: ViewGroup): GrabMicLibraryViewHolder {
        val binding = ItemGrabMicLibraryBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        // The click handler is set once per holder and reads the bean from the root view's tag,
        // which onBindViewHolder refreshes, so a recycled row reports the item it currently shows;
        // a click before any bind finds no bean and is ignored.
        binding.root.setOnClick {
            val holderItem = binding.root.tag as? GrabMicLibraryBean
            if (holderItem != null) {
                listener?.onItemClick(binding.root, holderItem)
            }
        }
        return GrabMicLibraryViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(viewHolder: GrabMicLibraryViewHolder, model: GrabMicLibraryBean) {
        viewHolder.binding.root.tag = model
        viewHolder.binding.apply {
            tvName.text = model.name
            tvDesc.text = model.desc
            tvPeopleCount.text = model.peopleCount
            ImageLoader.with(ivBg.context)
                .load(model.bgUrl).into(ivBg)
        }
    }

    class GrabMicLibraryViewHolder(val binding: ItemGrabMicLibraryBinding, itemView: View): RecyclerView.ViewHolder(itemView)
}
