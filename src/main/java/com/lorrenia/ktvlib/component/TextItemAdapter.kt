/*
 * Shows a plain string per row: createViewHolder inflates the simple text layout and
 * onBindViewHolder copies Model.text into the tv_text view.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class TextItemAdapter : adapter.ViewHolderDelegate<TextItemAdapter.TextViewHolder, TextItemAdapter.Model>() {
    class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvText by bindView<TextView>(R.id.tv_text)
    }

    /**
     * Because this is a data class, two Models with the same text are equal and have the same hash
     * code.
     */
    data class Model(@JvmField val text: String)

    override fun createViewHolder(parent: ViewGroup): TextViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_simple_text, parent, false)
        return TextViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: TextViewHolder, model: Model) {
        viewHolder.tvText.text = model.text
    }
}
