/*
 * Renders a row that holds a nested list of top entrance items. Each holder gets its own
 * LegoAdapter when it is created, set up by calling x with a MainMessageTopEntranceItemComponent.
 * Each bind then passes the model's topEntrances to that adapter's q. TopEntrancesModel also
 * carries two fixed lists of entrance type names.
 */
package com.lorrenia.quasato.message.fragment.message.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.message.bean.MessageAggregationModel
import com.lorrenia.quasato.user.model.MessageItemComparable
import l41.ItemMessageTopEntrancesBinding

class MainMessageTopEntrancesComponent : LegoComponent<MainMessageTopEntrancesComponent.Holder, MainMessageTopEntrancesComponent.TopEntrancesModel>() {

    class Holder(val binding: ItemMessageTopEntrancesBinding) : RecyclerView.ViewHolder(binding.root) {
        override fun toString(): String {
            return "VH[" + Holder::class.simpleName + "]" + super.toString()
        }
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        val holder = Holder(ItemMessageTopEntrancesBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.binding.list.adapter = LegoAdapter().apply {
            x(MainMessageTopEntranceItemComponent())
        }
        return holder
    }

    override fun onBindData(holder: Holder, model: TopEntrancesModel) {
        // Because of the safe cast, a bind does nothing if the list's adapter is no longer a
        // LegoAdapter.
        val adapter = holder.binding.list.adapter as? LegoAdapter
        adapter?.q(model.topEntrances)
    }

    class TopEntrancesModel(
        var topEntrances: List<MessageAggregationModel>?
    ) : MessageItemComparable {

        companion object {
            val baseTypes = listOf(
                "mention",
                "comments",
                "following_tab",
                "visitor",
                "gifts",
            )

            /**
             * Holds the same entries in the same order as baseTypes, with "game_show" appended.
             */
            val extendedTypes = listOf(
                "mention",
                "comments",
                "following_tab",
                "visitor",
                "gifts",
                "game_show",
            )
        }

        /**
         * The first value is 200, between the 300 of the ad model and the 100 of the live model.
         */
        override fun getSortBy(): MessageItemComparable.SortByInfo {
            return MessageItemComparable.SortByInfo(200, 0, 0)
        }
    }
}
