/*
 * Renders a row of tab labels for trend filtering. The selected tab is drawn with dark bold text
 * on a highlight background, and the others with grey plain text and no background. A tap only
 * reports the label to `TabClickListener`; the highlight changes only when `selectTab` is called.
 */
package app.trend.recommend

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.song.adapter.BaseListAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.bean.TrendTabLabel

class TrendTabAdapter(
    context: Context?,
    private val listener: TabClickListener
) : BaseListAdapter<TrendTabLabel, TrendTabAdapter.TabViewHolder>(context, null) {

    interface TabClickListener {
        fun onTabSelected(label: TrendTabLabel)
    }

    class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tabTag: TextView by bindView(R.id.txt_hashtag)
    }

    private fun onTabClick(label: TrendTabLabel, v: View) {
        listener.onTabSelected(label)
    }

    override fun newViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.item_popular_tag_subitem, parent, false)
        return TabViewHolder(view)
    }

    /**
     * The click listener is set again on each bind so that it captures the label now shown in a
     * recycled holder.
     */
    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val item = items[position]
        val selected = item.isSelected
        holder.tabTag.text = item.labelName
        if (selected) {
            holder.tabTag.setTextColor(ResourceUtils.getColor(R.color.common_text_color_333))
        } else {
            holder.tabTag.setTextColor(ResourceUtils.getColor(R.color.common_text_color_9197A3))
        }
        holder.tabTag.setTypeface(
            if (selected) {
                Typeface.DEFAULT_BOLD
            } else {
                Typeface.DEFAULT
            }
        )
        holder.tabTag.setOnClickListener {
            onTabClick(item, it)
        }
        holder.tabTag.setBackground(
            if (selected) {
                ResourceUtils.getDrawable(R.drawable.bg_trend_popular_tag_selected)
            } else {
                null
            }
        )
    }

    /**
     * A tab counts as the same only when both `labelId` and `labelType` match, and every other tab
     * is cleared. All rows are redrawn because any of them may have changed.
     */
    fun selectTab(label: TrendTabLabel) {
        items.forEach {
            it.isSelected = it.labelId == label.labelId && it.labelType == label.labelType
        }
        notifyDataSetChanged()
    }
}
