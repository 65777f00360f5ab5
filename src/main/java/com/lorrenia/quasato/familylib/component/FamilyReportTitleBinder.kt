/*
 * Adapter delegate for report section titles. createViewHolder inflates family_report_title_item,
 * and each bind passes the FamilyReportTitleBean to ReportTitleViewHolder.bind, which fills the
 * views.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyReportTitleBean

class FamilyReportTitleBinder : ViewHolderDelegate<ReportTitleViewHolder, FamilyReportTitleBean>() {
    override fun onBindViewHolder2(holder: ReportTitleViewHolder, reportItem: FamilyReportTitleBean) {
        holder.bind(reportItem)
    }

    override fun createViewHolder(viewGroup: ViewGroup): ReportTitleViewHolder {
        return ReportTitleViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.family_report_title_item, viewGroup, false))
    }
}
