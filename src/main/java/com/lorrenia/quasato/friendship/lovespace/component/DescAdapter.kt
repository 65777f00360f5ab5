/*
 * Shows one plain description row. The adapter inflates item_love_space_desc_lay, wraps it in a
 * holder, and on bind copies the model's optional desc string into desc_txt.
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

class DescAdapter : ViewHolderDelegate<DescAdapter.DescViewHolder, DescAdapter.DescModel>() {
    override fun createViewHolder(viewGroup: ViewGroup): DescViewHolder {
        val root =
            LayoutInflater.from(
                viewGroup.context).inflate(R.layout.item_love_space_desc_lay, viewGroup, false)
        return DescViewHolder(root)
    }

    override fun onBindViewHolder(holder: DescViewHolder, model: DescModel) {
        holder.bind(model)
    }

    class DescViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val txtDesc: TextView by bindView(R.id.desc_txt)

        fun bind(model: DescModel) {
            // A TextView shows a null desc as empty text, so a rebound holder never keeps an
            // earlier description.
            txtDesc.text = model.desc
        }
    }

    data class DescModel(
        val desc: String?
    ) {
        override fun toString(): String = "Model(desc=$desc)"
    }
}
