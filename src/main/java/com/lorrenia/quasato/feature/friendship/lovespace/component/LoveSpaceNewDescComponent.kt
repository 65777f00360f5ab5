/*
 * Shows one row of description text by inflating love_space_desc_row and copying the model's desc
 * into its text view each time a row is bound.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.friendship.R

class LoveSpaceNewDescComponent :
    LegoComponent<LoveSpaceNewDescComponent.ViewHolder, LoveSpaceNewDescComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.love_space_desc_row, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.bind(model)
    }

    data class Model(
        val desc: String?
    )

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is looked up lazily through bindView, so it is resolved from the row on first
         * access.
         */
        val txtDesc: TextView by bindView(R.id.Y)

        fun bind(model: Model) {
            // A null desc sets null text, which clears the view, so a recycled row never keeps an
            // earlier description.
            txtDesc.text = model.desc
        }

    }
}
