/*
 * Adapts a LiveHouseShowBean to a list row for the Lego component framework. getViewHolder
 * inflates the row binding, and onBindData hands the whole bean to the row's show view, which does
 * all of the drawing.
 */
package com.lorrenia.livelib.room.livehouse.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.bean.LiveHouseShowBean
import livebinding.LiveHouseShowItemBinding

class LiveHouseShowItemComponent : LegoComponent<LiveHouseShowItemComponent.ViewHolder, LiveHouseShowBean>() {

    class ViewHolder(val binding: LiveHouseShowItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        /**
         * attachToRoot is false because the RecyclerView adds the row to the parent itself.
         */
        val view = LiveHouseShowItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(view)
    }


    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onBindData(viewHolder: ViewHolder, model: LiveHouseShowBean) {
        viewHolder.binding.liveHouseShowView.setData(model)
    }
}
