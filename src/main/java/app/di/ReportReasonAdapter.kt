package app.di

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.reported.EntityReportReason
import listener.OnItemClickListener

class ReportReasonAdapter(private val listener: OnItemClickListener?) :
        ViewHolderDelegate<ReportReasonAdapter.ReportReasonViewHolder, ReportReasonAdapter.ReportReasonModel>() {

    override fun onBindViewHolder2(viewHolder: ReportReasonViewHolder, model: ReportReasonModel) {
        viewHolder.tvReasonName.text = model.reasonName
        // The click listener is rebound with each model, so a recycled row reports its current
        // ReportReasonModel. With a null listener, taps do nothing.
        viewHolder.itemView.setOnClickListener { view -> listener?.onItemClick(view, model) }
    }

    override fun createViewHolder(viewGroup: ViewGroup): ReportReasonViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself.
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_report_reason, viewGroup, false)
        return ReportReasonViewHolder(view)
    }

    /**
     * Only reasonName is shown. The other fields travel with the ReportReasonModel passed to the click
     * listener.
     */
    data class ReportReasonModel(@JvmField val reasonId: Int, @JvmField val reasonName: String, @JvmField val reasonDesc: String?, @JvmField val configList: ArrayList<EntityReportReason.ConfigExtraBean>?)

    class ReportReasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvReasonName: TextView by bindView(R.id.tv_reason_name)
    }
}
