/*
 * Shows one report reason as a tappable label in a LegoComponent list. onBindData writes the
 * reason name and passes each tap to the optional OnItemClickListener, with the tapped view and
 * the whole Model.
 */
package com.lorrenia.quasato.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.reported.EntityReportReason
import com.lorrenia.quasato.shared.view.R
import listener.OnItemClickListener

/**
 * 举报原因标签。
 */
class ReportReasonComponent(
    val onItemClickListener: OnItemClickListener?
) : LegoComponent<ReportReasonComponent.ViewHolder, ReportReasonComponent.Model>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_report_reason, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        viewHolder.tvReasonName.text = model.reasonName

        // The listener is replaced on each bind, so a tap always carries the model currently bound
        // to this view.
        viewHolder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, model)
        }
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvReasonName by bindView<TextView>(R.id.tv_reason_name)
    }

    data class Model(
        @JvmField val reasonId: Int,
        @JvmField val reasonName: String,
        @JvmField val reasonDesc: String?,
        @JvmField val configList: ArrayList<EntityReportReason.ConfigExtraBean>?
    )
}
