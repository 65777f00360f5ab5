/*
 * Binds a billboard ranking card by passing each data item and the component's callback into a
 * custom TrendBillboardRankingCardView on every bind.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.BillboardRankingCard
import com.lorrenia.quasato.trend.view.TrendBillboardRankingCardView
import com.lorrenia.starmakerapp.R

class TrendRankingCardComponent(val callback: TrendBillboardRankingCardView.Callback) :
    LegoComponent<TrendRankingCardComponent.ViewHolder, BillboardRankingCard>() {
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(container.context).inflate(R.layout.Lb, container, false))
    }

    override fun onBindData(vh: ViewHolder, data: BillboardRankingCard) {
        vh.vRankingCard.setData(data)
        // Every card gets the same callback instance supplied to the component's constructor.
        vh.vRankingCard.setCallback(callback)
    }

    /**
     * The holder only resolves the ranking card view by id, lazily through bindView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vRankingCard     by bindView<TrendBillboardRankingCardView>(R.id.jQ)
    }
}
