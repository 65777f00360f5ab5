/*
 * Builds a work chart card that follows the same holder pattern as the user chart, storing the
 * bound entity for click handlers created up front. The horizontal sublist is sized so three items
 * fit across the screen. Tapping an item plays the whole list from that position, tagged with a
 * log location built from the analytics source and the entity's rankId.
 */
package com.lorrenia.quasato.discover.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.discover.adapter.WorkChartAdapter
import com.lorrenia.quasato.discover.entity.WorkChartEntity
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.starmakerapp.R
import analytics.AnalyticsHelper
import navigation.EventTracker
import tracking.trackViewModuleClick
import tracking.trackViewModuleShow
import decoration.SpaceItemDecoration

/**
 * Lego 系统的作品榜单 Component
 */
class WorkChartComponent : LegoComponent<WorkChartComponent.ViewHolder, WorkChartEntity>() {

    /**
     * This is read once per component from the application context. The same value sets the item
     * spacing and the item width calculation, so the two stay in step.
     */
    private val dividerSize = AppContextHolder.getContext().resources
        .getDimensionPixelSize(com.lorrenia.quasato.shared.resource.R.dimen.chart_divider_size)

    class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.tv_title)
        val summary: TextView by bindView(R.id.tv_summary)
        val action: TextView by bindView(R.id.tv_action)
        val sublist: RecyclerView by bindView(R.id.rv_sublist)
        var entity: WorkChartEntity? = null

    }


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val context = viewGroup.context
        val view = LayoutInflater.from(context).inflate(R.layout.component_work_chart, viewGroup, false)

        val holder = ViewHolder(view)
        holder.sublist.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.action.setOnClickListener {
            val recordBean =
                LogRecordBean(AnalyticsHelper.getPage(), AnalyticsHelper.getSource(), 0)
            EventTracker.openWorkChart(context, holder.entity, recordBean)
            holder.entity?.trackViewModuleClick("all")
        }

        // The width below subtracts four of these gaps. For example, a 1080 px screen with a 12 px
        // divider gives (1080 − 48) / 3 = 344 px per item, and integer division drops any
        // remainder.
        holder.sublist.addItemDecoration(SpaceItemDecoration(dividerSize))

        // three items per screen width, with dividers on both sides and between them
        val itemViewWidth = (ScreenUtils2.getScreenWidth() - dividerSize * 4) / 3

        // The rank becomes "~" when no entity is bound or its rankId is null. That yields a
        // location such as "<source>:chart_~".
        val clickListener = SubListAdapter.OnItemClickListener { list, position ->
            val rank = holder.entity?.rankId ?: "~"
            val location = AnalyticsHelper.getSource() + ":" + "chart_" + rank

            // The tapped position goes into the log record, so playback extras carry where in the
            // chart the item sat.
            val extra = PlayExtras.fromLogRecord(LogRecordBean.obtain(AnalyticsHelper.getPage(), location, position))
            // Every Throwable from playList is swallowed, including a failed list cast. Click
            // tracking on the next step still runs even when playback did not start.
            try {
                PlayerHelper.playList(list as MutableList<Any>, position, extra, location)
            } catch (e: Throwable) {
            }
            holder.entity?.trackViewModuleClick("sub_item")
        }

        val adapter = WorkChartAdapter(context, clickListener,itemViewWidth)
        holder.sublist.adapter = adapter
        return holder
    }

    /**
     * Unlike the user chart, this bind never touches the summary view, so it keeps whatever the
     * inflated layout shows.
     */
    override fun onBindData(holder: ViewHolder, model: WorkChartEntity) {
        holder.entity = model
        holder.title.text = model.title
        holder.action.text = model.action
        (holder.sublist.adapter as WorkChartAdapter).replaceItems(model.list)
        // The show event is reported on every onBindData call for this model.
        model.trackViewModuleShow()
    }
}
