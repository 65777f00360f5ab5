/*
 * Binds one row of a guide-text list. It shows the bean's title, hides the divider on the first
 * row only, and sends a debounced click with the bean's text, the title view and the row position
 * to the optional listener.
 */
package com.lorrenia.ktvlib.multivoice.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.bean.GuideTextBean
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.ItemGuideMultiVoiceBinding
import listener.GuideItemListener

class ItemGuideMultiVoiceComponent(
    val listener: GuideItemListener? = null
) : LegoComponent<ItemGuideMultiVoiceComponent.ViewHolder, GuideTextBean>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemGuideMultiVoiceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, bean: GuideTextBean) {
        val binding = holder.binding
        binding.tvGuideTxt.text = bean.title
        // The position is read when the row is bound, so a click reports that value even if the
        // row has moved since.
        val position = holder.absoluteAdapterPosition
        if (position == 0){
            binding.vDivider.visibility = View.GONE
        }else{
            binding.vDivider.visibility = View.VISIBLE
        }

        binding.root.setOnDebouncedClick {
            // With no listener set, clicks do nothing, and a null text is sent as an empty string.
            listener?.onItemClicked(
                bean.text ?: "",
                binding.tvGuideTxt,
                position
            )
        }
    }

    class ViewHolder(val binding: ItemGuideMultiVoiceBinding) : RecyclerView.ViewHolder(binding.root)
}
