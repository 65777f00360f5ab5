/*
 * Binds a SingArtistBean.Label into a text cell and forwards taps on that cell, together with the
 * bound label, to an optional OnLabelClickListener.
 */
package com.lorrenia.quasato.sing.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.SingArtistBean

class SingerLabelAdapter(private var listener: OnLabelClickListener?) : ViewHolderDelegate<SingerLabelAdapter.LabelViewHolder, SingerLabelAdapter.Model>() {
    override fun createViewHolder(viewGroup: ViewGroup): LabelViewHolder {
        return LabelViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_singers_label, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: LabelViewHolder, model: Model) {
        viewHolder.nameView.text = model.label.text
        // The click handler is reset on every bind, so a recycled view reports the label it
        // currently displays rather than an earlier one.
        viewHolder.itemView.setOnClickListener {
            onLabelClicked(model, it)
        }
    }

    private fun onLabelClicked(model: Model, view: View) {
        // No-op when no listener was supplied; the clicked view is ignored.
        listener?.onLabelClick(model.label)
    }

    data class Model(var label: SingArtistBean.Label)

    inner class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tv_name)
    }

    /**
     * Callback that receives the exact Label instance held by the tapped cell's Model.
     */
    interface OnLabelClickListener {
        fun onLabelClick(label: SingArtistBean.Label)
    }
}
