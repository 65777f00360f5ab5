/*
 * Shows a header row holding a tip string: getViewHolder inflates the layout and onBindData copies
 * the model's tip into its single text view.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R

class FamilyTagHeadComponent : LegoComponent<FamilyTagHeadComponent.ViewHolder, FamilyTagHeadComponent.TagHeadModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.e1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: TagHeadModel) {
        holder.familyTagTip.text = model.tip
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val familyTagTip: TextView by bindView(R.id.B1)
    }

    /**
     * The tip is mutable, but a new value reaches the screen only when the row is bound again.
     */
    class TagHeadModel(var tip: String)

}
