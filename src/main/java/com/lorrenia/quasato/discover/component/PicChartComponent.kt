/*
 * Displays a titled picture chart with a horizontally scrolling row of pictures. getViewHolder
 * wires each view once: layout manager, spacing, item width, adapter and both click handlers,
 * which read holder.entity instead of capturing a model. onBindData then stores the model in
 * holder.entity, fills the title and action text, swaps the adapter's items and logs a view, so
 * the handlers act on the most recently bound chart.
 */
package com.lorrenia.quasato.discover.component

import android.app.Activity
import android.text.TextUtils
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
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.discover.entity.PictureChartEntity
import com.lorrenia.quasato.general.bean.tweet.PictureItemBean
import com.lorrenia.quasato.quarorix.detail.activity.PictureDetailActivity
import com.lorrenia.quasato.shared.resource.R.dimen
import com.lorrenia.quasato.trend.adapter.PictureChartAdapter
import com.lorrenia.starmakerapp.R

import pagelog.AnalyticsHelper

import eventlog.EventTracker

import chartlog.Analytics

import itemdecoration.SpaceItemDecoration

class PicChartComponent : LegoComponent<PicChartComponent.ViewHolder, PictureChartEntity>() {
    /**
     * Read once from the app context when the component is built, then reused for item spacing and
     * item width.
     */
    private val dividerSize: Int =
        AppContextHolder.get().resources.getDimensionPixelSize(dimen.Y)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val context = viewGroup.context
        val view = LayoutInflater.from(context).inflate(R.layout.Mb, viewGroup, false)
        view.background = ResourceUtils.getDrawable(R.drawable.O0)
        val holder = ViewHolder(view)
        holder.sublist.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Only an Activity context is tracked; with any other context the tap does nothing.
        holder.action.setOnClickListener { it ->
            val ctx = context as? Activity
            if (ctx != null) {
                val log = LogRecordBean(AnalyticsHelper.pageId, AnalyticsHelper.pageName, 0)
                EventTracker.track(ctx, holder.entity, log)
                holder.entity?.let { Analytics.trackClick(it, "all") }
            }
        }

        val d = SpaceItemDecoration(dividerSize)
        holder.sublist.addItemDecoration(d)
        // Three items fill the screen with four gaps: at 1080 px width and a 12 px divider, each
        // item is (1080 - 48) / 3 = 344 px.
        val w = (ScreenUtils2.getScreenWidth() - dividerSize * 4) / 3
        // The cast assumes the adapter holds PictureItemBean items; the detail screen opens, and
        // the click is logged, only with an Activity context and a non-empty image id.
        val listener = SubListAdapter.OnItemClickListener<Any> { array, position ->
            val bean = array[position] as PictureItemBean
            val ctx = context as? Activity
            val id = bean.image.id
            if (ctx != null && !TextUtils.isEmpty(id)) {
                PictureDetailActivity.launch(ctx, id)
                holder.entity?.let { Analytics.trackClick(it, "sub_item") }
            }
        }
        val adapter = PictureChartAdapter(context, listener, w)
        holder.sublist.adapter = adapter
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: PictureChartEntity) {
        holder.entity = model
        holder.title.text = model.title
        holder.action.text = model.actionText
        // The cast relies on the PictureChartAdapter installed in getViewHolder.
        val adapter = holder.sublist.adapter as PictureChartAdapter
        adapter.replaceItems(model.list)
        Analytics.trackView(model)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title by bindView<TextView>(R.id.XO)
        private val summary by bindView<TextView>(R.id.SO)
        val action by bindView<TextView>(R.id.w1)
        val sublist by bindView<RecyclerView>(R.id.Ou)
        var entity: PictureChartEntity? = null
    }
}
