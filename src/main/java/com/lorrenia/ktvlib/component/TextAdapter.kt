/*
 * Shows one line of text per item: createViewHolder inflates the item layout, and
 * onBindViewHolder2 copies the model's text into the holder's TextView.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class TextAdapter : ViewHolderDelegate<TextAdapter.TextViewHolder, TextAdapter.Model>() {

    data class Model(@JvmField val text: String)

    override fun createViewHolder(viewGroup: ViewGroup): TextViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.w3, viewGroup, false)
        return TextViewHolder(itemView)
    }

    override fun onBindViewHolder2(holder: TextViewHolder, model: Model) {
        // The text is overwritten on each bind, so recycled rows never show stale text.
        holder.tvText.text = model.text
    }

    class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvText: TextView by bindView(R.id.qs)
    }
}
