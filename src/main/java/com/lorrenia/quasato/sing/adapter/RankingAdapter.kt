/*
 * Delegate that inflates home sing ranking cards and binds a RankingComponentModel into a
 * RankingHolder. The page and source names given at construction are passed to every holder it
 * creates. Before each bind it copies the card key and container key onto the holder, so the
 * holder can read them while binding.
 */
package com.lorrenia.quasato.sing.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard
import com.lorrenia.quasato.sing.bean.RankingBean

class RankingAdapter constructor(
    private val pageName: String,
    private val sourceName: String
) : ViewHolderDelegate<RankingHolder, RankingAdapter.RankingComponentModel>() {

    override fun createViewHolder(parent: ViewGroup): RankingHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_home_sing_ranking,
            parent, false
        )
        // Below Android 9 (P) the card view is forced onto a software layer; from P on the default
        // layer type is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        return RankingHolder(itemView, pageName, sourceName)
    }

    /**
     * The key and container key are assigned before bind, so they must stay ahead of holder.bind
     * for the holder to see this card's values.
     */
    override fun onBindViewHolder(holder: RankingHolder, component: RankingComponentModel) {
        holder.cardKey = component.key
        holder.cardValue = component.containerKey
        holder.bind(component.model)
    }

    /**
     * containerKey may be null and becomes the holder's cardValue unchanged.
     */
    data class RankingComponentModel(val key: HomeSingCard.SingCardKey, val model: RankingBean, val containerKey: String?)
}
