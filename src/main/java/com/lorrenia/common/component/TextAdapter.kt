/*
 * Renders a plain text row: createViewHolder inflates the layout and onBindViewHolder copies
 * TextModel.text into the holder's TextView, with no click handling or styling.
 */
package com.lorrenia.common.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ext.bind

class TextAdapter : ViewHolderDelegate<TextAdapter.TextHolder, TextAdapter.TextModel>() {
    data class TextModel(var text: String) {
        /**
         * Replaces the generated data-class toString with a short Model(...) form; equals and
         * hashCode are still generated from text.
         */
        override fun toString(): String = "Model(text=$text)"
    }

    override fun createViewHolder(viewGroup: ViewGroup): TextAdapter.TextHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.k, viewGroup, false)
        return TextHolder(view)
    }

    override fun onBindViewHolder(holder: TextAdapter.TextHolder, model: TextAdapter.TextModel) {
        holder.mTvContent.text = model.text
    }

    class TextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvContent: TextView by bind(R.id.y0)
    }
}
