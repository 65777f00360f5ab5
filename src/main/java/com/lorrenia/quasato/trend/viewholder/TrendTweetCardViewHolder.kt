/*
 * Runs the base tweet binding, then shows the close-for-you icon only when the model supports
 * closing the card, otherwise GONE.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel

class TrendTweetCardViewHolder(itemView: View) : TrendTweetBaseViewHolder(itemView) {

    override fun bind(model: TrendBaseTweetViewModel) {
        super.bind(model)
        ivCloseForYou.visibility = if(model.isSupportCardClose) View.VISIBLE else View.GONE
    }
}
