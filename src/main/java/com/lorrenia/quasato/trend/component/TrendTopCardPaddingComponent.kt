/*
 * Adds padding above cards in the trend list. The row is fully defined by the inflated layout xc,
 * so binding takes nothing from the model and every instance looks the same.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.trend.bean.TrendTopCardPaddingViewModel
import com.lorrenia.quasato.trend.viewholder.TrendCardTopPaddingViewHolder
import com.lorrenia.starmakerapp.R

class TrendTopCardPaddingComponent : LegoComponent<TrendCardTopPaddingViewHolder, TrendTopCardPaddingViewModel>() {

    /**
     * Left empty because the padding row shows no model data.
     */
    override fun onBindData(holder: TrendCardTopPaddingViewHolder, model: TrendTopCardPaddingViewModel) {

    }

    override fun getViewHolder(parent: ViewGroup): TrendCardTopPaddingViewHolder {
        return TrendCardTopPaddingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.xc, parent, false))
    }
}
