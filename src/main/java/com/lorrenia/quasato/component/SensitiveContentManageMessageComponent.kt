/*
 * Renders one collapsible message card in a list: a title, an avatar, a name, a summary and a
 * time, plus a nested list of content item views. Each bind rebuilds the nested list from the
 * model's items. The expand state is read from and written back to the model, so a rebound card
 * keeps the state the user left it in. A "more" click on any nested item is passed to the supplied
 * listener with the card's adapter position.
 */
package com.lorrenia.quasato.component

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.model.Item
import databinding.SensitiveContentManageMessageBinding
import image.ImageTransformation

class SensitiveContentManageMessageComponent(val onItemClickListener: OnItemClickListener) : TraceLegoComponent<SensitiveContentManageMessageComponent.ViewHolder, SensitiveContentManageMessageComponent.MessageModel>() {

    override fun onBindData(viewHolder: ViewHolder, model: MessageModel) {
        // title
        if (model.title.isNullOrEmpty()) {
            viewHolder.binding.textTitle.isVisible = false
        } else {
            viewHolder.binding.textTitle.isVisible = true
            viewHolder.binding.textTitle.text = model.title
        }
        // headImg
        model.headPhoto?.let { url ->
            val context = viewHolder.itemView.context
            // The avatar is requested only when the context passes isValidContext, so no image
            // load starts for a context that fails that check.
            val requestManager = if (context != null && context.isValidContext()) Glide.with(context) else null
            requestManager?.load(url)
                ?.G0(ImageTransformation(0, 0F))
                ?.into(viewHolder.binding.ivAvatar)
        }
        // name
        viewHolder.binding.tvName.text = model.name
        // summary
        viewHolder.binding.tvSummary.text = model.summary
        viewHolder.binding.tvTime.text = model.createdTime
        // 长内容
        viewHolder.binding.layoutMessage.removeAllViews()
        // A null items list adds no child views, which leaves the message container empty.
        model.items?.forEach { messageItem ->
            val childView = ContentItemView(viewHolder.itemView.context).apply {
                setData(messageItem)
                setOnMoreClickListener(object : ContentItemView.OnMoreClickListener {
                    override fun onMoreClick(item: Item) {
                        // The position is read when the click happens, not when the card is bound,
                        // so it reflects the card's current place in the adapter.
                        onItemClickListener.onItemClick(viewHolder.absoluteAdapterPosition, messageItem)
                    }
                })
            }
            viewHolder.binding.layoutMessage.addView(childView)
        }
        // The static state is set without animation. The divider is made INVISIBLE rather than
        // hidden so that it keeps its space. The arrow at 180 degrees marks the expanded state.
        if (model.isExpand) {
            viewHolder.binding.viewDivider.visibility = View.VISIBLE
            viewHolder.binding.layoutMessage.isVisible = true
            viewHolder.binding.ivArrow.rotation = 180F
        } else {
            viewHolder.binding.viewDivider.visibility = View.INVISIBLE
            viewHolder.binding.layoutMessage.isVisible = false
            viewHolder.binding.ivArrow.rotation = 0F
        }
        // Each tap flips the visible state, runs a 300 ms rotation, and only then inverts
        // model.isExpand. For example, if the card is collapsed (false), a tap shows the list,
        // turns the arrow from 0 to 180, and stores true.
        viewHolder.binding.ivArrow.setOnClickListener {
            if (model.isExpand) {
                viewHolder.binding.viewDivider.visibility = View.INVISIBLE
                viewHolder.binding.layoutMessage.isVisible = false
                val animator = ObjectAnimator.ofFloat(viewHolder.binding.ivArrow, "rotation", 180F, 0F)
                animator.duration = 300
                animator.start()
            } else {
                viewHolder.binding.viewDivider.visibility = View.VISIBLE
                viewHolder.binding.layoutMessage.isVisible = true
                val animator = ObjectAnimator.ofFloat(viewHolder.binding.ivArrow, "rotation", 0F, 180F)
                animator.duration = 300
                animator.start()
            }
            model.isExpand = !model.isExpand
        }
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = SensitiveContentManageMessageBinding.inflate(LayoutInflater.from(container.context))
        return ViewHolder(binding)
    }

    override fun onViewVisible(holder: ViewHolder, model: MessageModel) {

    }

    /**
     * isExpand is the only field changed by the component itself, through the arrow click, so that
     * the state survives rebinding.
     */
    class MessageModel(
            var userId: String?,
            var headPhoto: String?,
            var name: String?,
            val items: List<Item>?,
            var title: String?,
            var createdTime: String?,
            var summary: String?,
            var isExpand: Boolean = false
    )

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: Item)
    }

    class ViewHolder(binding: SensitiveContentManageMessageBinding) : BindingViewHolder<SensitiveContentManageMessageBinding>(binding)
}
