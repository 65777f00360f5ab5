/*
 * Adapts a FamilyReportTitleBean to the Lego list as a section title row. It inflates R.layout.G0
 * without attaching it and passes the bean to FamilyReportTitleViewHolder.bind.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyReportTitleBean

class FamilyReportTitleComponent : LegoComponent<FamilyReportTitleViewHolder, FamilyReportTitleBean>() {
    override fun onBindData(holder: FamilyReportTitleViewHolder, reportItem: FamilyReportTitleBean) {
        // All of the title row's content comes from FamilyReportTitleViewHolder.bind; this
        // component only forwards the bean.
        holder.bind(reportItem)
    }

    override fun getViewHolder(viewGroup: ViewGroup): FamilyReportTitleViewHolder {
        FamilyReportTitleViewHolder.Companion
        return FamilyReportTitleViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.G0,
                    viewGroup, false)
        )
    }
}
