/*
 * Adapter delegate for report rows. createViewHolder inflates family_report_item, and each bind
 * passes the FamilyReportItem to FamilyReportViewHolder.bind, which does all the view work.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyReportBean

class FamilyReportItemBinder : ViewHolderDelegate<FamilyReportViewHolder, FamilyReportBean.FamilyReportItem>() {
    override fun onBindViewHolder2(holder: FamilyReportViewHolder, reportItem: FamilyReportBean.FamilyReportItem) {
        holder.bind(reportItem)
    }

    override fun createViewHolder(viewGroup: ViewGroup): FamilyReportViewHolder {
        return FamilyReportViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.family_report_item, viewGroup, false))
    }
}
