/*
 * Renders one tips row. getViewHolder inflates the row layout, and onBindData writes
 * TipsModel.tips into its single text view, replacing whatever a recycled holder showed before.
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

class LiveVerifiedDialogTipsComponent : LegoComponent<LiveVerifiedDialogTipsComponent.ViewHolder, LiveVerifiedDialogTipsComponent.TipsModel>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.i1, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: TipsModel) {
        holder.txtTips.text = model.tips
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTips by bindView<TextView>(R.id.tl)
    }


    data class TipsModel(
            val tips: String
    ) {
        /**
         * Prints as "Model(tips=...)" rather than the default data class form, which would start
         * with "TipsModel".
         */
        override fun toString(): String = "Model(tips=$tips)"
    }
}
