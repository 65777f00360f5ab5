/*
 * Delegate that turns a RankingItemComponentModel, which wraps one SongBean, into a ranking pager
 * row. createViewHolder inflates the row into a RankingHolder.SongViewHolder and replaces null
 * page or source names with empty strings. onBindViewHolder then passes the wrapped song to
 * bindSong.
 */
package com.lorrenia.quasato.sing.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.sing.bean.SongBean

class RankingItemAdapterDelegate(
    private val pageName: String?,
    private val sourceName: String?
) :
    ViewHolderDelegate<RankingHolder.SongViewHolder, RankingItemAdapterDelegate.RankingItemComponentModel>() {
    override fun createViewHolder(parent: ViewGroup): RankingHolder.SongViewHolder =
        RankingHolder.SongViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_sing_ranking_pager_item, parent, false),
            pageName.orEmpty(),
            sourceName.orEmpty()
        )

    override fun onBindViewHolder(holder: RankingHolder.SongViewHolder, model: RankingItemComponentModel) {
        holder.bindSong(model.model)
    }

    data class RankingItemComponentModel(val model: SongBean)
}
