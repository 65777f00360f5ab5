/*
 * Binds each report reason as a title whose selected state mirrors the bean's isSelect. A click
 * only hands the bean to ReportReasonListener, and the adapter never changes isSelect itself. The
 * caller must update the beans and rebind for the highlight to change, which also leaves single or
 * multiple choice up to the caller.
 */
package live.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveReportReasonBean
import com.lorrenia.quasato.core.toolkit.ext.bindView

class ReportReasonAdapter(private val listener: ReportReasonListener) :
    ViewHolderDelegate<ReportReasonAdapter.ReportReasonHolder, LiveReportReasonBean>() {

    override fun createViewHolder(vp: ViewGroup): ReportReasonHolder {
        return ReportReasonHolder(
            LayoutInflater.from(vp.context)
                .inflate(R.layout.item_live_report_reason, vp, false)
        )
    }

    override fun onBindViewHolder(holder: ReportReasonHolder, data: LiveReportReasonBean) {
        holder.title.text = data.reasonTitle
        holder.title.isSelected = data.isSelect
        holder.title.setOnClickListener {
            listener.onReasonSelect(data)
        }
    }

    class ReportReasonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.tv_reason_title)
    }

    interface ReportReasonListener {
        fun onReasonSelect(data: LiveReportReasonBean)
    }
}
