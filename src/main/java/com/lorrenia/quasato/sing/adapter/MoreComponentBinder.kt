/*
 * Supplies MoreSelectionViewHolder rows for the view-more button, creating each holder with this
 * binder's page and source names.
 */
package com.lorrenia.quasato.sing.adapter

import adapter.ViewHolderDelegate
import android.view.ViewGroup
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard

/**
 * 查看更多按钮使用
 */
class MoreComponentBinder(private val pageName: String, private val sourceName: String) : ViewHolderDelegate<MoreSelectionViewHolder, MoreComponentBinder.MoreComponentModel>() {

    override fun bindViewHolder(holder: MoreSelectionViewHolder, model: MoreComponentModel) {
        // Binding only hands over the card key, because the model carries nothing else.
        holder.cardKey = model.key
    }

    override fun createViewHolder(parent: ViewGroup): MoreSelectionViewHolder {
        return MoreSelectionViewHolder(parent, pageName, sourceName)
    }

    data class MoreComponentModel(
            val key: HomeSingCard.SingCardKey
    )
}
