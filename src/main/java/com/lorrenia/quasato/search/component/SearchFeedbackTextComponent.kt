/*
 * Renders one selectable feedback text option whose look follows the FeedText isSelected flag.
 * onBindData hands the model and the component itself to ViewHolder.bind, which sets the trimmed
 * text, picks the background and text color from the flag, and installs a click handler. A click
 * flips the flag on the model and then calls the component's optional onClickListener.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.FeedText
import com.lorrenia.quasato.search.adapter.FeedbackTextAdapter
import com.lorrenia.starmakerapp.R

import databinding.FeedbackTextItemBinding

class SearchFeedbackTextComponent(val onClickListener: FeedbackTextAdapter.ClickListener? = null) :
    LegoComponent<SearchFeedbackTextComponent.ViewHolder, FeedText>() {

    class ViewHolder(private val binding: FeedbackTextItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FeedText, component: SearchFeedbackTextComponent) {
            // A null item leaves the text empty.
            binding.tvFeedbackText.text = item.item?.trim()

            if (item.isSelected) {
                binding.llFeedbackOption.background = ResourceUtils.getDrawable(R.drawable.R)
                binding.tvFeedbackText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.A1))
            } else {
                binding.llFeedbackOption.background = ResourceUtils.getDrawable(R.drawable.Q)
                binding.tvFeedbackText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.q))
            }

            binding.llFeedbackOption.setOnDebouncedClick {
                // Only the model changes here, so the background and color shown update on the
                // next bind of this item.
                item.isSelected = !item.isSelected
                component.onClickListener?.onClick()
            }
        }

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            FeedbackTextItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindData(holder: ViewHolder, model: FeedText) {
        // Passing this lets the holder read onClickListener at the moment of the click.
        holder.bind(model, this)
    }
}
