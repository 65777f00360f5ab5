/*
 * Shows a title string per row. It works like TextItemAdapter but inflates the simple title
 * layout, so only that layout's styling tells the two kinds of row apart.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class TitleTextAdapter : adapter.ViewHolderDelegate<TitleTextAdapter.TitleViewHolder, TitleTextAdapter.Model>() {
    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvText by bindView<TextView>(R.id.tv_text)
    }

    /**
     * Because this is a data class, two Models with the same text are equal and have the same hash
     * code.
     */
    data class Model(@JvmField val text: String)

    override fun createViewHolder(parent: ViewGroup): TitleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_simple_title, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: TitleViewHolder, model: Model) {
        viewHolder.tvText.text = model.text
    }
}
