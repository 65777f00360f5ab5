/*
 * Passes the optional listener and the keyword up to SearchBaseRoomBinder and defines only how the
 * room item view holder is created from its layout.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.search.model.SearchRoomModel
import com.lorrenia.quasato.search.viewholder.SearchRoomViewHolder as BestRoomViewHolder

class RoomSearchComponent (listener: SearchBaseRoomBinder.RoomListener?, keyWord: String?) : SearchBaseRoomBinder<BestRoomViewHolder, SearchRoomModel>(listener, keyWord) {
  override fun createItemViewHolder(parent: ViewGroup): BestRoomViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_room, parent, false)
    return BestRoomViewHolder(view)
  }
}
