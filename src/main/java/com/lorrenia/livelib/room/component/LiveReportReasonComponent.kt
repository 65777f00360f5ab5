/*
 * Binds one report-reason row. It shows the reason title, mirrors the bean's isSelect flag into
 * the view's selected state and passes taps to the listener with the bean. The component never
 * changes isSelect itself, so a new selection only appears once the data is updated and the row is
 * bound again.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveReportReasonBean
import com.lorrenia.quasato.core.toolkit.ext.bindView

class LiveReportReasonComponent(private var itemSelect: OnReasonSelectListener) : LegoComponent<LiveReportReasonComponent.Holder, LiveReportReasonBean>() {

    override fun getViewHolder(vp: ViewGroup): Holder {
        return Holder(LayoutInflater.from(vp.context).inflate(R.layout.i4, vp, false))
    }

    override fun onBindData(holder: Holder, data: LiveReportReasonBean) {
        holder.title.text = data.reasonTitle
        // The selected state is what state-list drawables and colors on the title react to.
        holder.title.isSelected = data.isSelect
        holder.title.setOnClickListener {
            itemSelect.onReasonSelected(data)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.se)
    }

    interface OnReasonSelectListener {
        fun onReasonSelected(selectData: LiveReportReasonBean)
    }
}
