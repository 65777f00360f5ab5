/*
 * Inflates a billboard ranking card row and, on each bind, hands the card data and the shared
 * callback to the TrendBillboardRankingCardView inside it.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.bean.BillboardRankingCard
import com.lorrenia.quasato.trend.view.TrendBillboardRankingCardView
import com.lorrenia.quasato.trend.view.TrendBillboardRankingCardView.BillboardRankingCardCallback

class BillboardRankingCardAdapter(private val callback: BillboardRankingCardCallback) :
    ViewHolderDelegate<BillboardRankingCardAdapter.CardViewHolder, BillboardRankingCard>() {
    override fun createViewHolder(container: ViewGroup): CardViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_trend_billboard_ranking_card_layout, container, false)
        return CardViewHolder(view)
    }

    override fun onBindViewHolder(vh: CardViewHolder, data: BillboardRankingCard) {
        // Data and callback are both set on every bind, because a recycled holder may have shown a
        // different card.
        vh.cardView.setData(data)
        vh.cardView.setCallback(callback)
    }


    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Resolved through bindView from the inflated layout's v_ranking_card view.
         */
        val cardView by bindView<TrendBillboardRankingCardView>(R.id.v_ranking_card)
    }


}
