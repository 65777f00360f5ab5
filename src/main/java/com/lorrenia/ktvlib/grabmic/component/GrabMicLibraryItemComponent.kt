/*
 * Binds a GrabMicLibraryBean into one RecyclerView row through the Lego component. getViewHolder
 * inflates the row and attaches one debounced click handler. onBindData stores the bean in the
 * root view's tag and fills the texts and the background image. Because the click handler reads
 * the bean back from the tag, a click reports whichever bean was last bound to that recycled row.
 */
package com.lorrenia.ktvlib.grabmic.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.GrabMicLibraryBean
import itemclick.OnItemClickListener
import databinding.GrabMicLibraryItemBinding

class GrabMicLibraryItemComponent(var listener: OnItemClickListener?) : LegoComponent<GrabMicLibraryItemComponent.ViewHolder, GrabMicLibraryBean>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = GrabMicLibraryItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false).apply {
            // The handler is attached once per view holder, not once per bind, so it cannot
            // capture a model; it reads the tag instead and does nothing while the tag is not a
            // GrabMicLibraryBean, as before the first bind.
            root.setOnDebouncedClick { listener?.onItemClick(root, root.tag as? GrabMicLibraryBean ?: return@setOnDebouncedClick) }
        }
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(viewHolder: ViewHolder, model: GrabMicLibraryBean) {
        viewHolder.binding.run {
            // The tag must be set on every bind so that the click handler from getViewHolder
            // reports this row's current bean after recycling.
            root.tag = model
            tvName.text = model.name
            tvDesc.text = model.desc
            tvPeopleCount.text = model.peopleCount
            // The image loads only when the view's context passes isActivityAlive; otherwise ivBg
            // keeps whatever the recycled row showed before.
            ivBg.context?.takeIf { it.isActivityAlive }?.let { Glide.with(it) }?.load(model.bgUrl)?.into(ivBg)
        }
    }

    class ViewHolder(val binding: GrabMicLibraryItemBinding, itemView: View) :
            RecyclerView.ViewHolder(itemView)
}
