/*
 * Adapts FamilyReportBean.FamilyReportItem rows to the Lego list. It inflates R.layout.F0 without
 * attaching it and leaves all per-item work to ViewHolder.bind.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyReportBean

class FamilyReportItemComponent : LegoComponent<ViewHolder, FamilyReportBean.FamilyReportItem>() {
    override fun onBindData(holder: ViewHolder, reportItem: FamilyReportBean.FamilyReportItem) {
        // This component adds nothing to binding; ViewHolder.bind does all of it.
        holder.bind(reportItem)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        ViewHolder.Companion
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.F0,
                    viewGroup, false)
        )
    }
}
