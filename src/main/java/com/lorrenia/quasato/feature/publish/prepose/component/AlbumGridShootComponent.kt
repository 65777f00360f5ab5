/*
 * Binds a grid cell with no data of its own: the whole root is clickable and reports to the
 * listener with the bound GridShootModel. onBindData only stores the model, so a click reports
 * whatever was bound last.
 */
package com.lorrenia.quasato.feature.publish.prepose.component

import android.view.LayoutInflater
import android.view.ViewGroup

import databinding.AlbumGridShootBinding

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder

import listener.OnItemClickListener

internal class AlbumGridShootComponent(var onItemClick: OnItemClickListener?) : LegoComponent<AlbumGridShootComponent.ViewHolder, AlbumGridShootComponent.GridShootModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(AlbumGridShootBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.binding.root.setOnDebouncedClick {
            // holder.model is read when clicked, so it reflects the latest bind.
            onItemClick?.onItemClick(holder.binding.root, holder.model)
        }
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: GridShootModel) {
        holder.model = model
    }

    class ViewHolder(binding: AlbumGridShootBinding) : BindingModelViewHolder<AlbumGridShootBinding, GridShootModel>(binding)
    /**
     * Not a data class and holds no fields, so two instances are equal only if they are the same
     * object.
     */
    class GridShootModel
}
