/*
 * Inserts a fixed padding row from item_trend_top_card_padding, typically above the top card, and
 * its content never depends on the model.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendTopCardPaddingViewModel
import com.lorrenia.quasato.trend.viewholder.PlaceholderViewHolder

class TrendTopCardPaddingAdapter : ViewHolderDelegate<PlaceholderViewHolder, TrendTopCardPaddingViewModel>() {
    override fun createViewHolder(parent: ViewGroup): PlaceholderViewHolder =
            PlaceholderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_trend_top_card_padding, parent, false))

    /**
     * Binding has nothing to do because the inflated layout alone defines the row, so the model is
     * ignored and the holder stays as it was created.
     */
    override fun onBindViewHolder(holder: PlaceholderViewHolder, model: TrendTopCardPaddingViewModel) = Unit
}
