/*
 * Binds room search results and forwards room events to an optional listener. Subclasses provide
 * the view holder, which the base class gives a click listener. Binding tags itemView with the
 * model so the click handler can read it back. Exposure does nothing here.
 */
package com.lorrenia.quasato.search.component

import adapter.AdapterDelegate
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.bean.SearchRoomBean
import com.lorrenia.quasato.search.model.SearchBaseRoomModel
import com.lorrenia.quasato.search.viewholder.SearchRoomViewHolder as BestRoomViewHolder

abstract class SearchBaseRoomBinder<VH : BestRoomViewHolder, VM : SearchBaseRoomModel>(private val listener: RoomListener?, private val keyWord: String?) :
    AdapterDelegate<VH, VM>() {


    override fun onCreateViewHolder(parent: ViewGroup): VH {
        val holder = createItemViewHolder(parent)
        holder.itemView.setOnClickListener { handleClick(it) }
        return holder
    }

    abstract fun createItemViewHolder(parent: ViewGroup): VH

    private fun handleClick(view: View) {
        getModelFromView(view, R.id.key_model)?.run {
            // A tap passes the tagged room to onRoomShow.
            listener?.onRoomShow(this.value)
        }
    }

    private fun getModelFromView(view: View, key: Int): VM? {
        val tag = view.getTag(key) ?: return null
        return tag as VM
    }


    override fun onBindViewHolder(holder: VH, model: VM) {
        holder.itemView.setTag(R.id.key_model, model)
        holder.bindData(model, keyWord)
        // Every bind, including a rebind of a recycled holder, passes the room to onRoomClick.
        listener?.onRoomClick(model.value)
    }

    /**
     * Left empty, so no exposure is logged or reported for rooms.
     */
    override fun onExposed(holder: VH, model: VM) {
    }

    interface RoomListener {
        fun onRoomClick(room: SearchRoomBean)
        fun onRoomShow(room: SearchRoomBean)
    }

}
