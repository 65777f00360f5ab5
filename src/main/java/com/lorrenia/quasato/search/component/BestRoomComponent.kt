/*
 * Supplies the best-match room row in search results. It only inflates item_search_best_room into
 * a SearchRoomViewHolder and leaves binding, the listener and the keyword to SearchBaseRoomBinder.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.search.model.SearchBestRoomModel
import com.lorrenia.quasato.search.viewholder.SearchRoomViewHolder as BestRoomViewHolder

/**
 * 搜索最佳匹配 房间
 */
class BestRoomComponent(listener: SearchBaseRoomBinder.RoomListener?, keyWord: String?) : SearchBaseRoomBinder<BestRoomViewHolder, SearchBestRoomModel>(listener, keyWord) {
    /**
     * Passing parent with attachToRoot false gives the row its layout params, and the RecyclerView
     * attaches the row itself.
     */
    override fun createItemViewHolder(parent: ViewGroup): BestRoomViewHolder {
        return BestRoomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_best_room, parent, false)
        )
    }

}
