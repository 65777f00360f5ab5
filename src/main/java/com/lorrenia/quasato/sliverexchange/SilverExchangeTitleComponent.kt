/*
 * Shows one text heading as a list item: getViewHolder inflates the row layout, and onBindData
 * copies TitleModel.text into its single TextView.
 */
package com.lorrenia.quasato.sliverexchange

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class SilverExchangeTitleComponent :
    LegoComponent<SilverExchangeTitleComponent.ViewHolder, SilverExchangeTitleComponent.TitleModel>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val view =
            LayoutInflater.from(container.context)
                .inflate(R.layout.Aa, container, false)
        return ViewHolder(view)
    }

    /**
     * A null text leaves the label empty.
     */
    override fun onBindData(viewHolder: ViewHolder, model: TitleModel) {
        viewHolder.tvTitle.text = model.text
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView by bindView(R.id.vM)
    }

    class TitleModel {
        @JvmField
        var text: String? = null
    }
}
