/*
 * Base list component for room search results. Each row's model is stored as a tag on its item
 * view, and clicks read that tag and pass the bean to an optional RoomListener. No click throttle
 * is applied here. onViewVisible reports nothing. Instead, onItemBind fires on every bind, so a
 * row that is rebound reports again.
 */
package com.lorrenia.quasato.search.component

import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.search.model.SearchBaseRoomModel
import com.lorrenia.quasato.search.viewholder.SearchRoomViewHolder
import com.lorrenia.quasato.shared.models.search.SearchRoomBean
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent

/**
 * 房间组件基类
 */
abstract class SearchBaseRoomComponent<VH : SearchRoomViewHolder, VM : SearchBaseRoomModel>(val listener: RoomListener?, var keyWord: String?) : TraceLegoComponent<VH, VM>() {

    override fun getViewHolder(parent: ViewGroup): VH {
        val holder = createViewHolder(parent)
        // If the listener is null, the click does nothing, because the safe call skips it.
        holder.itemView.setOnClickListener {
            getTagModelByKey(it, R.id.tag_search_model)?.let {
                it.value.let {
                    listener?.onItemClick(it)
                }
            }
        }
        return holder
    }

    abstract fun createViewHolder(parent: ViewGroup): VH

    override fun onViewVisible(holder: VH, model: VM) {
    }

    /**
     * keyWord is read at each bind, so changing it affects only rows bound afterwards.
     */
    override fun onBindData(holder: VH, model: VM) {
        holder.itemView.setTag(R.id.tag_search_model, model)
        holder.bindData(model, keyWord)

        /**
         *  跟随绑定数据回调
         */
        model.value.let {
            // This runs after the holder is bound and the tag is set, on every bind with no
            // once-only guard.
            listener?.onItemBind(it)
        }
    }


    @Suppress("UNCHECKED_CAST")
    private fun getTagModelByKey(view: View, key: Int): VM? {
        return view.getTag(key) as VM?
    }

    interface RoomListener {
        fun onItemClick(item: SearchRoomBean)
        fun onItemBind(item: SearchRoomBean)
    }
}
