/*
 * Builds and binds a list row that shows a chart title, an action label and a horizontal strip of
 * works, each item sized so that three fit across the screen. The holder keeps the bound entity,
 * so the click handlers set up once in createViewHolder act on the current chart. Tapping the
 * action opens the full work chart. Tapping an item plays the whole strip list from that position,
 * with a source string built from the chart's rank id, and then reports the click. Every bind also
 * reports an exposure for the entity.
 */
package app.trend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.discover.adapter.WorkChartAdapter
import com.lorrenia.quasato.discover.entity.WorkChartEntity
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.util.ActivityUtils
import trend.link.ChartItemDecoration
import tracking.ChartTracker
import account.AccountManager2

class WorkChartDelegate :
    ViewHolderDelegate<WorkChartDelegate.WorkChartHolder, WorkChartEntity>() {


    /**
     * Read once for each delegate instance. It sets both the spacing between items and the item
     * width calculation below.
     */
    private val dividerSize = App.resources.getDimensionPixelSize(R.dimen.trend_chart_item_divider)
    override fun createViewHolder(viewGroup: ViewGroup): WorkChartHolder {
        val context = viewGroup.context
        val root = LayoutInflater.from(context)
            .inflate(R.layout.item_trend_chart_work, viewGroup, false)
        val holder = WorkChartHolder(root)
        holder.sublist.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL,
            false
        )
        holder.action.setOnClickListener { onMoreClicked(context, holder, it) }
        // The decoration is added here, once for each holder, rather than on bind, where it would
        // be added again with every bind.
        holder.sublist.addItemDecoration(ChartItemDecoration(dividerSize))

        // Three items leave four gaps across the width. For a 1080 px screen and a 12 px divider
        // this gives (1080 - 48) / 3 = 344 px per item, and integer division drops any remainder.
        val width = (ScreenUtils2.getScreenWidth() - dividerSize * 4) / 3

        val adapter = WorkChartAdapter(context, { list, realPosition ->
            onSubItemClicked(holder, list, realPosition)
        }, width)

        holder.sublist.adapter = adapter

        return holder
    }

    private fun onMoreClicked(context: Context, holder: WorkChartHolder, view: View) {
        val logRecord = LogRecordBean(
            AccountManager2.getInstance().getPage(),
            AccountManager2.getInstance().getSource(),
            0
        )
        // The chart screen opens even when no entity has been bound yet; in that case only the
        // click report is skipped.
        ActivityUtils.openWorkChart(context, holder.entity, logRecord)
        val itemdata = holder.entity ?: return
        ChartTracker.trackClick(itemdata, "all")
    }

    private fun onSubItemClicked(holder: WorkChartHolder, list: List<Any>, realPosition: Int) {
        // A missing entity or a null rank id gives the placeholder "~".
        val contentCode: String = holder.entity?.let { it.rankId } ?: "~"
        // For example, source "home" and rank id "r1" give "home:chart_r1". This string is used
        // both as the log record's source and as the playback source.
        val finalUrl = AccountManager2.getInstance().getSource() + ":chart_$contentCode"
        // realPosition is stored as the log record's position, so the record points at the tapped
        // item.
        val logRecord = LogRecordBean.obtain(
            AccountManager2.getInstance().getPage(),
            finalUrl,
            realPosition
        )
        val playExtras =
            PlayExtras.fromLogRecord(logRecord)
        // Any Throwable from starting playback, including from the list cast, is swallowed, so the
        // click report below still runs.
        try {
            PlayerHelper.playList(
                list as MutableList<Any>,
                realPosition,
                playExtras,
                finalUrl
            )
        } catch (e: Throwable) {
            // playback failures are ignored
        }
        val itemdata = holder.entity ?: return
        ChartTracker.trackClick(itemdata, "sub_item")
    }


    override fun onBindViewHolder2(holder: WorkChartHolder, item: WorkChartEntity) {
        holder.entity = item
        holder.title.text = item.title
        holder.action.text = item.actionText
        val adapter = holder.sublist.adapter as WorkChartAdapter
        // Only the strip contents are refreshed here. This delegate never writes the summary view,
        // so the summary keeps what the layout gives it.
        adapter.setItems(item.list)
        ChartTracker.trackExposure(item)
    }

    class WorkChartHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set on each bind and read by the click handlers; it stays null until the first bind.
         */
        var entity: WorkChartEntity? = null
        val title: TextView by bindView(R.id.txt_title)
        val summary: TextView by bindView(R.id.txt_summary)
        val action: TextView by bindView(R.id.btn_action)
        val sublist: RecyclerView by bindView(R.id.rcc_sublist)
    }
}
