/*
 * Renders one subtitle row for a LegoComponent list. getViewHolder inflates the row layout once
 * per holder, and onBindData copies SubTitleModel.title into that holder's text view each time a
 * row is bound.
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

class LiveVerifiedDialogSubTitleComponent : LegoComponent<LiveVerifiedDialogSubTitleComponent.ViewHolder, LiveVerifiedDialogSubTitleComponent.SubTitleModel>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it to the parent; the list attaches the row itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.g1, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: SubTitleModel) {
        holder.txtTitle.text = model.title
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle by bindView<TextView>(R.id.ul)
    }


    data class SubTitleModel(
            val title: String
    ) {
        override fun toString(): String = "Model(title=$title)"
    }
}
