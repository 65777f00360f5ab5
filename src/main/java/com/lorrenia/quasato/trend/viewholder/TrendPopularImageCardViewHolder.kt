/*
 * Shows the popular image card through the base holder's binding, then shows the close icon only
 * when the model allows closing the card.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel

class TrendPopularImageCardViewHolder(itemView: View) : TrendPopularPostBaseCardViewHolder(itemView) {

    override fun bind(model: TrendBaseTweetViewModel) {
        super.bind(model)
        ivCloseForYou.visibility = if (model.isSupportCardClose) View.VISIBLE else View.GONE
    }
}
