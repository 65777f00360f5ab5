/*
 * Renders one selectable chorus-group option row in a RecyclerView. getViewHolder inflates the row
 * and forwards taps to the listener. onBindData copies the bean's title and subtitle into the row
 * and shows the select marker only when isSelect is true. Selection lives in the mutable
 * ChorusGroupItem, so changing it means setting isSelect and binding the row again.
 */
package com.lorrenia.recorder.recorderlib.preview.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.recorder.recorderlib.preview.bean.ChorusGroupJoinTypeBean
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent

import databinding.ChorusGroupItemBinding

class ShareAndPublishChorusGroupComponent(val onItemClickListener: ItemClickListener) :
    TraceLegoComponent<ShareAndPublishChorusGroupComponent.ViewHolder, ShareAndPublishChorusGroupComponent.ChorusGroupItem>() {

    override fun onViewVisible(holder: ViewHolder, model: ChorusGroupItem) {
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val holder = ViewHolder(ChorusGroupItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
        holder.itemView.setOnClickListener {
            // The position is read at tap time, not when the holder is created, because one holder
            // is reused for many rows. It can be RecyclerView.NO_POSITION (-1) while the row is
            // being removed.
            onItemClickListener.onItemClick(holder.absoluteAdapterPosition)
        }
        return holder
    }

    class ChorusGroupItem(
        @JvmField val bean: ChorusGroupJoinTypeBean,
        @JvmField var isSelect: Boolean = false
    )

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onBindData(holder: ViewHolder, model: ChorusGroupItem) {
        holder.getBinding().tvTitle.text = model.bean.title
        holder.getBinding().tvSubTitle.text = model.bean.subTitle
        // isVisible switches between VISIBLE and GONE, so an unselected row also collapses the
        // marker's space.
        holder.getBinding().ivSelect.isVisible = model.isSelect
    }

    class ViewHolder(private val binding: ChorusGroupItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun getBinding() = binding
    }
}
