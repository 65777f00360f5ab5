/*
 * Shows LivePartyItem entries inside a message row through a TrendLivePartyAdapter that each
 * holder builds once. On bind, the model's items are compared with the adapter by position and id.
 * The adapter's list is replaced and fully refreshed only when some position differs.
 */
package com.lorrenia.quasato.message.fragment.message.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.general.bean.LivePartyItem
import com.lorrenia.quasato.trend.adapter.TrendLivePartyAdapter
import com.lorrenia.quasato.user.model.MessageItemComparable
import l41.ItemMessageLiveRecommendBinding
import z11.LiveSourceInfo

class MainMessageLiveRecommendComponent : LegoComponent<MainMessageLiveRecommendComponent.Holder, MainMessageLiveRecommendComponent.LiveModel2>() {
    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(ItemMessageLiveRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: Holder, model: LiveModel2) {
        // Keeps items whose id differs from the adapter's id at the same index. For example,
        // adapter ids 5,7 against model ids 5,9 leave [9], so the list is reloaded, while 5,7
        // against 5,7 leave nothing and the bind does no work. A null items list also does no
        // work.
        val items = model.items?.filterIndexed { index, livePartyItem ->
            holder.adapter.getItemId(index) != livePartyItem.id
        }
        if (!items.isNullOrEmpty()) {
            holder.adapter.items = model.items
            holder.adapter.notifyDataSetChanged()
        }
    }

    class Holder(val binding: ItemMessageLiveRecommendBinding) : RecyclerView.ViewHolder(binding.root) {
        private val adapterLazy = lazy {
            createAdapter()
        }

        val adapter: TrendLivePartyAdapter by adapterLazy

        /**
         * Reading adapter here makes the lazy create it while the holder is being constructed.
         */
        init {
            binding.liveList.adapter = adapter
        }

        private fun createAdapter(): TrendLivePartyAdapter {
            return TrendLivePartyAdapter(
                null, LiveSourceInfo("message_v2", "message_v2"), "message_v2"
            )
        }

        override fun toString(): String {
            return "VH[" + Holder::class.simpleName + "]" + super.toString()
        }
    }

    class LiveModel2(
        var items: List<LivePartyItem>?
    ): MessageItemComparable {
        override fun getSortBy(): MessageItemComparable.SortByInfo {
            return MessageItemComparable.SortByInfo(100, 0, 0)
        }
    }
}
