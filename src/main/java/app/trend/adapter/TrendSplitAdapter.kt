/*
 * Renders a divider row with a title and a description. The layout is inflated into a
 * TipsViewHolder, and onBindViewHolder2 copies the model's title and desc into the holder's two
 * text views.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendSplitViewModel
import com.lorrenia.quasato.trend.viewholder.TipsViewHolder
import adapter.ViewHolderDelegate

class TrendSplitAdapter : ViewHolderDelegate<TipsViewHolder, TrendSplitViewModel>() {

    override fun createViewHolder(parent: ViewGroup): TipsViewHolder {
        val holder = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_split_line, parent, false)
                .let { TipsViewHolder(it) }
        return holder
    }

    override fun onBindViewHolder2(item: TipsViewHolder, model: TrendSplitViewModel) {
        item.title.text = model.title
        item.content.text = model.desc
    }
}
