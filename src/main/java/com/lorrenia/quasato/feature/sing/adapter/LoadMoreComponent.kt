/*
 * Renders a footer row that shows the model's text, or a shared string resource when the text is
 * null. Every bind runs the optional callback, so a row rebound after scrolling triggers it again.
 * DEFAULT_MODEL is the one instance that adapters add and remove.
 */
package com.lorrenia.quasato.feature.sing.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.id
import com.lorrenia.quasato.shared.view.R.layout

class LoadMoreComponent(private val onLoadMore: Runnable?) : LegoComponent<LoadMoreComponent.ViewHolder, LoadMoreComponent.LoadMoreModel>() {

    companion object {
        /**
         * This is a data class, so any LoadMoreModel(null) is equal to this instance and would
         * also be matched by LoadMoreLegoAdapter's remove.
         */
        val DEFAULT_MODEL = LoadMoreModel(null)
    }

    override fun getViewHolder(parent: ViewGroup) = ViewHolder(parent)

    override fun onBindData(holder: ViewHolder, model: LoadMoreModel) {
        val view = holder.itemView.findViewById<TextView>(id.W1)
        val text = model.text
        if (text != null) {
            view.text = text
        } else {
            view.setText(string.ab)
        }
        // Showing the footer asks for the next page
        onLoadMore?.run()
    }

    data class LoadMoreModel(val text: String?)

    class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout.E, parent, false))
}
