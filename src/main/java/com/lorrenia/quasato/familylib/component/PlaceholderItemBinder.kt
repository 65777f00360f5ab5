/*
 * Supplies a blank list item whose layout is placeholder_item. Neither the model nor the view
 * holder carries any data, and binding sets nothing, so every placeholder looks the same.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.familylib.R

class PlaceholderItemBinder() :
    ViewHolderDelegate<PlaceholderItemBinder.PlaceholderViewHolder, PlaceholderItemBinder.PlaceholderItemModel>() {

    override fun createViewHolder(viewGroup: ViewGroup): PlaceholderViewHolder {
        return PlaceholderViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.placeholder_item, viewGroup, false)
        )
    }

    /**
     * Nothing is bound because the layout is static and the model has no fields to apply.
     */
    override fun onBindViewHolder2(
        viewHolder: PlaceholderViewHolder,
        placeholderItemModel: PlaceholderItemModel
    ) {
    }

    /**
     * Holds no data; each instance renders the same placeholder.
     */
    class PlaceholderItemModel() {
    }

    class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
