/*
 * Renders the best-match song row in search results by inflating item_search_song_best and
 * delegating binding to SearchBaseSongBinder. When the component is built with searchAll, each
 * bind also passes the keyword and the song id to SearchActivity.openWithParams and to an
 * analytics event.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.search.model.SearchBestSongModel
import com.lorrenia.quasato.search.viewholder.BestSongViewHolder
import analytics.AnalyticsTracker
import account.AccountManager

class BestSongComponent(
    listener: SearchBaseSongBinder.SongListener,
    keyWord: String?,
    searchType: Int,
    private val searchAll: Boolean,
    searchSource: String) : SearchBaseSongBinder<BestSongViewHolder, SearchBestSongModel>(listener, keyWord, searchType, searchSource) {
    override fun createItemViewHolder(parent: ViewGroup): BestSongViewHolder {
        return BestSongViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_song_best, parent, false))
    }

    override fun bindViewHolder(holder: BestSongViewHolder, model: SearchBestSongModel) {
        // Base binding runs first, so the holder is populated before the searchAll work; keyWord
        // here is the property inherited from the base class, not the constructor parameter.
        super.bindViewHolder(holder, model)
        // This branch runs on each call of this method, with no once-only flag like the isShow
        // check used by the tag and user components.
        if (searchAll) {
            val bundle = mutableMapOf<String, Any?>(
                "keyword" to keyWord,
                "song_id" to model.value.id
            )
            SearchActivity.openWithParams(bundle)
            // The same map goes out as event parameters, tagged with the current account's userId
            // and userName.
            AnalyticsTracker.getInstance().trackEvent(AccountManager.instance().userId, "search_bm_all song", AccountManager.instance().userName, bundle)
        }
    }
}
