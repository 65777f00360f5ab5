/*
 * Binds a TitleModel into the inflated DialogTitleBinding to show a heading row. The holder keeps
 * the binding for reuse.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent

import sz.DialogTitleBinding

class LiveAssociationDialogTitleComponent : LegoComponent<LiveAssociationDialogTitleComponent.ViewHolder, LiveAssociationDialogTitleComponent.TitleModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(DialogTitleBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: TitleModel) {
        // A null title shows as empty text, which clears whatever a recycled holder showed before.
        viewHolder.binding.title.text = model.title ?: ""
    }

    class ViewHolder(val binding: DialogTitleBinding) : RecyclerView.ViewHolder(binding.root)
    class TitleModel(val title: String?)
}
