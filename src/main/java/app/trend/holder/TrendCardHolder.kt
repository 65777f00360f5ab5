/*
 * Holds the title element and the nested card list of a trend card row, both resolved lazily from
 * the item view.
 */
package app.trend.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.TrendFeedTitleElement

class TrendCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView), MomentsHeaderCountViewHolder {
    val titleLayout: TrendFeedTitleElement by bindView(R.id.title_layout)
    val recyclerView: RecyclerView by bindView(R.id.item_trend_card_list)
}
