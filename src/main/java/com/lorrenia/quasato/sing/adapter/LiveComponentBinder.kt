/*
 * Adapts a live card model into a LiveEntryViewHolder inflated from item_home_sing_live, giving
 * every holder the page and source names this binder was created with.
 */
package com.lorrenia.quasato.sing.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard
import com.lorrenia.quasato.trend.bean.LivePartyItem

class LiveComponentBinder(private val pageName: String, private val sourceName: String) : ViewHolderDelegate<LiveEntryViewHolder, LiveComponentBinder.LiveComponentModel>() {

    override fun bindViewHolder(holder: LiveEntryViewHolder, model: LiveComponentModel) {
        // The card key is assigned before bind runs, so it is already set while the party items
        // are bound.
        holder.cardKey = model.key
        holder.bind(model.model)
    }

    override fun createViewHolder(parent: ViewGroup): LiveEntryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_sing_live, parent, false)
        return LiveEntryViewHolder(view, pageName, sourceName)
    }

    data class LiveComponentModel(val key: HomeSingCard.SingCardKey, val model: List<LivePartyItem>)
}
