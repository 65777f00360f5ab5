/*
 * Shows a section title row. The holder wraps one TextView, and each bind copies the model's title
 * into it.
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

class TitleAdapter2 : ViewHolderDelegate<TitleAdapter2.TitleViewHolder, TitleAdapter2.TitleModel>() {

    override fun createViewHolder(parent: ViewGroup): TitleViewHolder {
        return TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.s3, parent, false))
    }

    override fun onBindViewHolder(holder: TitleViewHolder, model: TitleModel) {
        holder.title.text = model.title
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.us)
    }

    /**
     * A data class, so two models with the same title compare equal. toString labels the output
     * "Model" rather than TitleModel.
     */
    data class TitleModel(val title: String) {
        override fun toString(): String {
            return "Model(title=$title)"
        }
    }
}
