/*
 * Binds a child task row showing a title, a progress bar toward maxExp and formatted current and
 * max values. The row layout is chosen by layout direction when the holder is created. A task
 * whose currentExp has reached maxExp shows a complete icon in place of the current value.
 */
package com.lorrenia.livelib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.NewChildTaskItem
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class LiveNewChildTaskComponent : LegoComponent<LiveNewChildTaskComponent.ViewHolder, NewChildTaskItem>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // The layout direction is read only here, so an existing holder keeps the layout it was
        // inflated with.
        val layoutId = if (ResourceUtils.isRtlLayout()) R.layout.a1 else R.layout.Z0
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindData(holder: ViewHolder, item: NewChildTaskItem) {
        holder.title.text = item.title
        // A task counts as done at or above maxExp, so a row with maxExp 0 and currentExp 0 shows
        // as complete.
        if (item.currentExp >= item.maxExp) {
            holder.completeIcon.visibility = View.VISIBLE
            holder.currentExpText.visibility = View.GONE
            holder.progressBar.progress = 100
        } else {
            holder.completeIcon.visibility = View.GONE
            // The ratio is computed in float, then truncated; 250 of 1000 gives 25, and 999 of
            // 1000 gives 99, not 100.
            holder.progressBar.progress = if (item.maxExp == 0L) {
                0
            } else {
                (item.currentExp / item.maxExp.toFloat() * 100).toInt()
            }
            holder.currentExpText.visibility = View.VISIBLE
            holder.currentExpText.text = NumberFormatUtils.formatNumber(item.currentExp)
        }

        holder.maxExpText.text = NumberFormatUtils.formatNumber(item.maxExp)
    }

    /**
     * Non-null findViewById lookups mean both the RTL layout and the default layout must contain
     * all five ids, or construction throws.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.Tj)
        val progressBar: ProgressBar = view.findViewById(R.id.Bd)
        val currentExpText: TextView = view.findViewById(R.id.Ch)
        val maxExpText: TextView = view.findViewById(R.id.Dh)
        val completeIcon: ImageView = view.findViewById(R.id.u6)
    }
}
