/*
 * Renders a plain text row. getViewHolder inflates DialogDescBinding into a holder that keeps the
 * binding, and onBindData copies DescModel.txt into its text view.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent

import sz.DialogDescBinding

class LiveAssociationDialogDescComponent : LegoComponent<LiveAssociationDialogDescComponent.ViewHolder, LiveAssociationDialogDescComponent.DescModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(DialogDescBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: DescModel) {
        viewHolder.binding.text.text = model.txt
    }

    class ViewHolder(val binding: DialogDescBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * txt is non-null, so the bind needs no empty-string fallback.
     */
    class DescModel(val txt: String)
}
