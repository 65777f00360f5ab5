/*
 * Delegate that binds a SingEntryComponentModel, which holds a card kind and its label list, to a
 * ScrollableSongHolder. The holder is inflated from the sing-entry layout, with null page or
 * source names replaced by empty strings. Binding stores the card kind on the holder and then
 * passes the labels to its bind.
 */
package com.lorrenia.quasato.sing.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.bean.LabelBean
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard

class SingEntryAdapterDelegate(
    private val pageName: String?,
    private val sourceName: String?
) :
    ViewHolderDelegate<ScrollableSongHolder, SingEntryAdapterDelegate.SingEntryComponentModel>() {

    override fun createViewHolder(parent: ViewGroup): ScrollableSongHolder =
        ScrollableSongHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_sing_entry, parent, false),
            pageName.orEmpty(),
            sourceName.orEmpty()
        )

    override fun onBindViewHolder(holder: ScrollableSongHolder, model: SingEntryComponentModel) {
        // The card key is stored before bind runs, so the holder already has the current kind when
        // its labels are bound.
        holder.cardKey = model.key
        holder.bind(model.model)
    }

    data class SingEntryComponentModel(val key: HomeSingCard.SingCardKey, val model: List<LabelBean>)
}
