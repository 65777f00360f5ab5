/*
 * Renders an empty-state row from item_love_space_empty_lay. The adapter only creates the holder
 * and forwards each model to it, and the holder puts the model's optional message into empty_txt.
 */
package com.lorrenia.quasato.friendship.lovespace.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class EmptyAdapter : ViewHolderDelegate<EmptyAdapter.EmptyViewHolder, EmptyAdapter.EmptyModel>() {
    override fun createViewHolder(viewGroup: ViewGroup): EmptyViewHolder {
        val root =
            LayoutInflater.from(
                viewGroup.context).inflate(R.layout.item_love_space_empty_lay, viewGroup, false)
        return EmptyViewHolder(root)
    }

    override fun onBindViewHolder(viewHolder: EmptyViewHolder, model: EmptyModel) {
        viewHolder.bind(model)
    }

    class EmptyViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val txtDesc: TextView by bindView(R.id.empty_txt)

        fun bind(model: EmptyModel) {
            // A null desc clears the text instead of leaving the previous message on a recycled
            // row.
            txtDesc.text = model.desc
        }
    }

    data class EmptyModel(
        val desc: String?
    ) {
        override fun toString(): String = "Model(desc=$desc)"
    }
}
