/*
 * Renders one selectable quantity option in a LegoComponent list. getViewHolder inflates the view
 * binding and gives the holder the component's listener, and onBindData passes each
 * SelectCountModel to bindModel. The holder keeps the last bound model and reports it through
 * SelectListener.onSelect when the item is tapped. The selected flag and goldLimitConfig live in
 * the model and only change what bindModel draws.
 */
package com.lorrenia.live.module.gift.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.R
import com.lorrenia.live.model.response.GiftBatchResponse
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.ItemGiftSelectCountBinding

class GiftSelectCountComponent(var listener: SelectListener) : LegoComponent<GiftSelectCountComponent.ViewHolder, GiftSelectCountComponent.SelectCountModel>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val itemView = ItemGiftSelectCountBinding.inflate(LayoutInflater.from(container.context), container, false)
        // The listener is captured when the holder is created, so reassigning listener later
        // affects only holders created after that.
        return ViewHolder(itemView, listener)
    }

    override fun onBindData(viewHolder: ViewHolder, data: SelectCountModel) {
        viewHolder.bindModel(data)
    }

    /**
     * data is the text shown as the count. selected and goldLimitConfig are mutable and take
     * effect on the next bind.
     */
    class SelectCountModel(val data: String) {
        var selected = false

        /**
         * 当前档位的批量限额配置
         */
        var goldLimitConfig: GiftBatchResponse.BatchGoldLimitConfig? = null
    }

    class ViewHolder(private var binding: ItemGiftSelectCountBinding, listener: SelectListener) :
        RecyclerView.ViewHolder(binding.root) {

        private var selectedModel: SelectCountModel? = null

        init {
            itemView.setOnClickListener {
                // A tap that arrives before the first bindModel has no model and is ignored.
                val model = selectedModel?: return@setOnClickListener
                listener.onSelect(model)
            }
        }

        fun bindModel(model: SelectCountModel) {
            this.selectedModel = model
            val tv = binding.tvCount.apply {
                text = model.data
            }
            val tvGold = binding.tvGold
            // The text colour and background are set in both branches, so a reused holder always
            // reflects the current selected flag.
            if (model.selected) {
                tv.setTextColor(ResourceUtils.getColor(SharedR.color.L))
                binding.root.setBackgroundResource(R.drawable.o)
            } else {
                tv.setTextColor(ResourceUtils.getColor(SharedR.color.M1))
                binding.root.setBackgroundResource(R.drawable.n)
            }
            // 有限额配置时显示对应的分类标签，否则隐藏
            tvGold.text = model.goldLimitConfig?.categoryText
            tvGold.isVisible = model.goldLimitConfig != null
        }
    }

    interface SelectListener {
        fun onSelect(mode: SelectCountModel)
    }
}
