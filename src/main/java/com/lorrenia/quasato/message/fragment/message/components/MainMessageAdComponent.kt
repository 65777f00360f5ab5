/*
 * Renders an ad row in a Lego-based message list. On the first bind of a model, it registers an
 * AdShareListener with the shared view model for the MESSAGE_CHAT_MIX placement, so later ad
 * results can close the row. Every bind then shows or hides the ad view from the model's closed
 * flag and data.
 */
package com.lorrenia.quasato.message.fragment.message.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.message.bean.MessageAggregationModel
import com.lorrenia.quasato.user.model.MessageItemComparable
import l41.ItemMessageAdBinding
import px0.ButtonKeyOrBuilder
import z50.AdPlacement

class MainMessageAdComponent(
    val shareViewModel: ButtonKeyOrBuilder
) : LegoComponent<MainMessageAdComponent.Holder, MainMessageAdComponent.AdModel>() {
    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(ItemMessageAdBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }


    override fun onBindData(holder: Holder, model: AdModel) {
        // isBound lives on the model, not the holder, so registration happens once per model even
        // when the row is rebound; the listener keeps the holder from that first bind.
        if (!model.isBound) {
            model.isBound = true
            shareViewModel.registerAdListener(
                AdPlacement.MESSAGE_CHAT_MIX.key,
                holder.binding.adBanner,
                AdShareListener(model, holder)
            )
        }
        if (model.isClosed || model.data == null) {
            holder.binding.adView.visibility = View.GONE
        } else {
            holder.binding.adView.visibility = View.VISIBLE
            holder.binding.adView.setData(model.data)
        }
    }


    class AdModel(
        var data: MessageAggregationModel?
    ) : MessageItemComparable {
        /**
         * Set by AdShareListener; once true, the row stays hidden on every later bind.
         */
        var isClosed = false
        var isBound = false

        override fun getSortBy() = MessageItemComparable.SortByInfo(300, 0, 0)
    }

    class Holder(
        val binding: ItemMessageAdBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        override fun toString(): String {
            return "VH[" + Holder::class.simpleName + "]" + super.toString()
        }
    }
}
