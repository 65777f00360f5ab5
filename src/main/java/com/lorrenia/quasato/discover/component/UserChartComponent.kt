/*
 * Builds a user chart card for a Lego list. getViewHolder inflates the layout once, gives the
 * sublist a horizontal layout and sets up click handlers that read holder.entity only when a click
 * happens. onBindData stores the model in the holder, fills the texts, replaces the sublist items,
 * decides whether the summary shows, and reports a show event. Because the handlers are created
 * before any data exists, the holder's entity field is the only link between a click and the model
 * bound at that moment.
 */
package com.lorrenia.quasato.discover.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.common.UserManager
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.discover.adapter.UserChartAdapter
import com.lorrenia.quasato.discover.entity.UserChartEntity
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R
import analytics.AnalyticsHelper
import navigation.EventTracker
import tracking.trackViewModuleClick
import tracking.trackViewModuleShow
import java.util.Locale

/**
 * Lego 系统的用户榜单 Component
 */
class UserChartComponent : LegoComponent<UserChartComponent.ViewHolder, UserChartEntity>() {

    class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.tv_title)
        val summary: TextView by bindView(R.id.tv_summary)
        val action: TextView by bindView(R.id.tv_action)
        val sublist: RecyclerView by bindView(R.id.rv_sublist)
        /**
         * Stays null until the first onBindData. Before that, a tap on action passes null to
         * openUserChart, and the safe call skips click tracking.
         */
        var entity: UserChartEntity? = null

    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val context = viewGroup.context
        val view = LayoutInflater.from(context).inflate(R.layout.component_user_chart, viewGroup, false)
        val holder = ViewHolder(view)
        holder.sublist.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Tapping action opens the full chart for the bound entity and tracks the click as "all".
        holder.action.setOnClickListener {
            val recordBean = LogRecordBean(AnalyticsHelper.getPage(), AnalyticsHelper.getSource(), 0)
            EventTracker.openUserChart(context, holder.entity, recordBean)
            holder.entity?.trackViewModuleClick("all")
        }

        val adapter = UserChartAdapter(context, SubListAdapter.OnItemClickListener { list, position ->
            val recordBean = LogRecordBean(AnalyticsHelper.getPage(), AnalyticsHelper.getSource(), 0)
            // The cast assumes every item the adapter hands back is a UserModel. Any other type
            // throws ClassCastException inside the click.
            val userInfoBean: UserModel = list[position] as UserModel
            EventTracker.openUserProfile(context, userInfoBean.userID, recordBean)
            holder.entity?.trackViewModuleClick("sub_item")
        })

        holder.sublist.adapter = adapter
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: UserChartEntity) {
        // This is set before anything else so that a reused holder's listeners, which read entity
        // at click time, act on this model and not the previous one.
        holder.entity = model

        holder.title.text = model.title
        holder.action.text = model.action
        (holder.sublist.adapter as UserChartAdapter).replaceItems(model.list)

        val userManager = UserManager.getInstance()
        // Appending "" turns a null country into the text "null", so lowercase never sees null.
        // The summary is hidden only when no user is signed in and the country equals "global" in
        // any letter case, such as "Global".
        if (userManager.getCurrentUser() == null && TextUtils.equals("global", (model.country + "").lowercase(Locale.ROOT))) {
            holder.summary.visibility = View.GONE
        } else if (model.summary != null) {
            holder.summary.visibility = View.VISIBLE
            holder.summary.text = model.summary
        }

        model.trackViewModuleShow()
    }
}
