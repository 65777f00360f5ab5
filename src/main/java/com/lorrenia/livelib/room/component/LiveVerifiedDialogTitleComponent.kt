/*
 * Renders one title row. getViewHolder inflates the row layout, and onBindData writes
 * TitleModel.title into its text view, overwriting the text left by a previous bind of a recycled
 * holder.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class LiveVerifiedDialogTitleComponent : LegoComponent<LiveVerifiedDialogTitleComponent.ViewHolder, LiveVerifiedDialogTitleComponent.TitleModel>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.j1, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: TitleModel) {
        holder.txtTitle.text = model.title
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Uses the same view id as the subtitle row's text view. The lookup runs inside this
         * holder's own inflated layout, so the two holders never resolve to the same view.
         */
        val txtTitle by bindView<TextView>(R.id.ul)
    }


    data class TitleModel(
            val title: String
    ) {
        override fun toString(): String = "Model(title=$title)"
    }
}
