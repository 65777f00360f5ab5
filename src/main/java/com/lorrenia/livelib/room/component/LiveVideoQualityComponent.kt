/*
 * Renders one selectable video quality option and reports a choice through the listener passed to
 * the constructor. onBindData marks the container selected, picks one of two text colors from
 * isSelected, shows qualityText and installs a click handler. Clicking a row that is already
 * selected does nothing; clicking any other row passes its quality Int to onQualitySelected.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.dialog.LiveVideoQualityDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as ResourceR

class LiveVideoQualityComponent(var listener: LiveVideoQualityDialogFragment.QualitySelectListener?) : LegoComponent<LiveVideoQualityComponent.ViewHolder, LiveVideoQualityComponent.QualityModel>() {


    override fun onBindData(holder: ViewHolder, model: QualityModel) {
        holder.container.isSelected = model.isSelected
        if (model.isSelected) {
            holder.qualityText.setTextColor(ResourceUtils.getColor(ResourceR.color.A1))
        } else {
            holder.qualityText.setTextColor(ResourceUtils.getColor(ResourceR.color.E1))
        }
        holder.qualityText.text = model.qualityText
        // The handler is replaced on every bind, so a recycled row reports the model bound to it
        // last. The listener is read when the click happens, so setting it to null or to another
        // listener takes effect without rebinding.
        holder.itemView.setOnClickListener { if (!model.isSelected) listener?.onQualitySelected(model.quality) }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.R2, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(R.id.mf)
        val qualityText: TextView = itemView.findViewById(R.id.tk)
    }

    class QualityModel(var quality: Int, var qualityText: String, var isSelected: Boolean)

}
