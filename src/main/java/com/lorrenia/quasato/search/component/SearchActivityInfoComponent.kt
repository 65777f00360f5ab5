/*
 * Search page list component that inflates the activity-info row and shows the banner from each
 * bound ActivityInfoModel. The Lego framework calls getViewHolder to create a row and onBindData
 * to fill it; binding only hands the model's banner to the holder's info view.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.R

import activityinfo.ActivityInfoModel

/**
 * 搜索页面活动信息
 */
class SearchActivityInfoComponent : LegoComponent<ActivityInfoViewHolder, ActivityInfoModel>() {

    override fun getViewHolder(parent: ViewGroup): ActivityInfoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.U0, parent, false)
        return ActivityInfoViewHolder(view)
    }

    override fun onBindData(holder: ActivityInfoViewHolder, model: ActivityInfoModel) {
        // Binding only touches the header banner; no click handling or impression logging happens
        // here.
        updateHeader(model, holder)
    }

    private fun updateHeader(model: ActivityInfoModel, holder: ActivityInfoViewHolder) {
        holder.infoView.setBanner(model.banner)
    }
}
