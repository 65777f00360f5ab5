/*
 * Shows one selectable feedback option per FeedText. The holder styles the option pink when its
 * isSelected flag is set and gray otherwise. A click flips that flag on the model and then calls
 * the component's listener. The click itself does not restyle the view, so the new colors appear
 * only when the item is bound again.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.binding.FeedbackOptionItemBinding
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnClick
import com.lorrenia.quasato.general.bean.FeedText
import com.lorrenia.quasato.search.adapter.SearchFooterAdapter

class FeedbackOptionComponent(
        val listener: SearchFooterAdapter.ClickListener?
) : ViewHolderDelegate<FeedbackOptionComponent.FeedbackOptionViewHolder, FeedText>() {

    override fun createViewHolder(parent: ViewGroup): FeedbackOptionViewHolder {
        val binding = FeedbackOptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeedbackOptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FeedbackOptionViewHolder, model: FeedText) {
        holder.bind(model, this)
    }


    class FeedbackOptionViewHolder(private val binding: FeedbackOptionItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FeedText, component: FeedbackOptionComponent) {
            // Trimming drops surrounding whitespace from the option text; a null item sets the
            // text to null.
            binding.tvFeedbackOption.text = item.item?.trim()
            if (item.isSelected) {
                binding.llFeedbackOption.background = ResourceUtils.getDrawable(R.drawable.bg_feedback_rectangle_transparent_pink_stroke)
                binding.tvFeedbackOption.setTextColor(ResourceUtils.getColor(R.color.st_pink))
            } else {
                binding.llFeedbackOption.background = ResourceUtils.getDrawable(R.drawable.bg_feedback_rectangle_transparent_gray_stroke)
                binding.tvFeedbackOption.setTextColor(ResourceUtils.getColor(R.color.c_32333B))
            }
            // Each bind replaces the click handler, so a recycled holder always toggles the
            // FeedText it was last bound to.
            binding.llFeedbackOption.setOnClick {
                // The selection is stored on the model rather than the view, so it survives
                // recycling and is what the next bind reads to choose the colors.
                item.isSelected = !item.isSelected
                component.listener?.onClick()
            }
        }
    }
}
