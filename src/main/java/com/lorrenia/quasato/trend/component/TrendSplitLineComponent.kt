/*
 * Shows a split row in the trend list. The holder is inflated from layout uc, and each bind writes
 * the model's title and desc into the holder's two text views. No listeners or other state are
 * kept.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.trend.bean.TrendSplitViewModel
import com.lorrenia.quasato.trend.viewholder.TrendSplitViewHolder
import com.lorrenia.starmakerapp.R

class TrendSplitLineComponent : LegoComponent<TrendSplitViewHolder, TrendSplitViewModel>() {
    override fun onBindData(holder: TrendSplitViewHolder, model: TrendSplitViewModel) {
        holder.title.setText(model.title)
        holder.content.setText(model.desc)
    }

    override fun getViewHolder(parent: ViewGroup): TrendSplitViewHolder {
        return TrendSplitViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.uc, parent, false))
    }
}
