/*
 * Shows a single description line as a list row: getViewHolder inflates the row layout, and
 * onBindData hands the model's text to the holder, which hides the text view when the text is
 * blank and otherwise shows it.
 */
package com.lorrenia.recorder.recorderlib.sounddebugtool.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.R as SharedViewR

class DescComponent : LegoComponent<DescComponent.ViewHolder, DescComponent.Model>() {

    data class Model(
        val desc: String
    )


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtDesc: TextView by bindView(SharedViewR.id.C1)

        fun setDesc(desc: String) {
            // Visibility is set in both branches because a recycled holder may arrive hidden or
            // shown from an earlier row; a whitespace-only text also hides the view and leaves its
            // old text in place.
            if (desc.isBlank()) {
                txtDesc.isVisible = false
            } else {
                txtDesc.isVisible = true
                txtDesc.text = desc
            }
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.f1, viewGroup, false)
        )
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.setDesc(model.desc)
    }

}
