/*
 * Shows a count message as a title row and, two seconds after each bind, posts a
 * TrendCountClickEvent carrying the item's id on the app event bus.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import bus.AppEventBus
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendDataNumViewModel
import com.lorrenia.quasato.trend.viewholder.TitleViewHolder
import events.TrendCountClickEvent

/**
 * Desc: 数量统计
 */
class TrendItemsCountAdapter : ViewHolderDelegate<TitleViewHolder, TrendDataNumViewModel>() {

    private fun postCountEvent(data: TrendDataNumViewModel) {
        AppEventBus.getInstance().post(TrendCountClickEvent(data.id))
    }

    override fun createViewHolder(parent: ViewGroup): TitleViewHolder =
        TitleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_trend_items_count_tip, parent, false)
        )

    override fun onBindViewHolder2(holder: TitleViewHolder, data: TrendDataNumViewModel) {
        holder.title.text = data.content
        // The delay runs on the view's message queue, so every bind schedules one more post,
        // including rebinds of the same item.
        holder.title.postDelayed({postCountEvent(data)}, 2000)
    }

}
