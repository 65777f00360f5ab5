/*
 * Builds the recommend page adapter by registering its item delegates with B() once, in a fixed
 * order, at construction. The ring delegate comes from RingsServiceLocator and is registered last,
 * only when the service returns one. setPlaying forwards the play state to that ring delegate.
 */
package com.lorrenia.quasato.sing.adapter

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.ringsinterfacelib.ItemListener
import com.lorrenia.quasato.ringsinterfacelib.RingRecommendAdapter
import com.lorrenia.quasato.ringsinterfacelib.RingsServiceLocator

/**
 * 推荐页adapter
 * 组装所有Binder
 */
class RecommendSingAdapter(
    ringRecommendSingInteraction: ItemListener,
    pageName: String,
    sourceName: String
) : LegoAdapter() {

    /**
     * Kept so setPlaying can reach the ring delegate. It stays null when the service returns none,
     * and setPlaying then does nothing.
     */
    private var ringRecommendSingAdapterDelegate: RingRecommendAdapter<*>? = null

    init {
        B(SingEntryAdapterDelegate(pageName, sourceName))
        // for you
        B(ForYouBinder(pageName, sourceName))
        // ranking
        B(RankingAdapter(pageName, sourceName))
        // artists
        B(ArtistsComponentBinder(pageName, sourceName))
        // live
        B(LiveComponentBinder(pageName, sourceName))
        // banner
        B(BannerBinder(pageName, sourceName))
        B(MoreComponentBinder(pageName, sourceName))
        // ring
        ringRecommendSingAdapterDelegate = RingsServiceLocator.getService().createRingRecommendAdapter(ringRecommendSingInteraction, pageName, sourceName)
        // A null delegate is simply not registered, so ring items have no binder in that case.
        ringRecommendSingAdapterDelegate?.let { B(it) }
    }

    fun setPlaying(isPlaying: Boolean) {
        ringRecommendSingAdapterDelegate?.onRingPlayChanged(isPlaying)
    }
}
