/*
 * Builds and binds a list row that shows a chart title, an action label, an optional description
 * and a horizontal strip of users. createViewHolder sets up the strip's adapter and the click
 * handlers once for each holder. onBindViewHolder2 stores the entity on the holder, so the
 * handlers act on whichever entity was bound last, then refreshes the strip and reports an
 * exposure. Tapping the action opens the full user chart, and tapping a user opens that user's
 * profile. Both build a log record from the account's current page and source and then report a
 * click with the entity.
 */
package app.trend

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.core.ConfigRepository
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.discover.adapter.UserChartAdapter
import com.lorrenia.quasato.discover.entity.UserChartEntity
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.util.ActivityUtils
import java.util.Locale
import tracking.ChartTracker
import account.AccountManager2

class UserChartDelegate :
    ViewHolderDelegate<UserChartDelegate.UserChartHolder, UserChartEntity>() {

    override fun createViewHolder(viewGroup: ViewGroup): UserChartHolder {
        val context = viewGroup.context
        val root = LayoutInflater.from(context)
            .inflate(R.layout.item_trend_sublist, viewGroup, false)
        val holder = UserChartHolder(root)
        holder.sublist.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL,
            false
        )
        // The listener captures the holder rather than an entity, because holders are recycled and
        // the entity changes with each bind.
        holder.action.setOnClickListener { onMoreClicked(context, holder, it) }

        // The adapter passes back the list it shows and a position, and realPosition is an index
        // into that list.
        val adapter = UserChartAdapter(context, { list, realPosition ->
            onSubItemClicked(context, holder, list, realPosition)
        })
        holder.sublist.adapter = adapter

        return holder
    }

    private fun onMoreClicked(context: Context, holder: UserChartHolder, view: View) {
        val logRecord = LogRecordBean(
            AccountManager2.getInstance().getPage(),
            AccountManager2.getInstance().getSource(),
            0
        )
        // The chart screen opens even when no entity has been bound yet; in that case only the
        // click report is skipped.
        ActivityUtils.openUserChart(context, holder.entity, logRecord)
        val itemdata = holder.entity ?: return
        ChartTracker.trackClick(itemdata, "all")
    }

    private fun onSubItemClicked(
        context: Context,
        holder: UserChartHolder,
        list: List<Any>, realPosition: Int
    ) {
        // Each item is cast to UserModel, so any other type in the list throws ClassCastException.
        val item = list[realPosition] as UserModel
        val logRecord = LogRecordBean(
            AccountManager2.getInstance().getPage(),
            AccountManager2.getInstance().getSource(),
            0
        )
        ActivityUtils.openUserProfile(context, item.userID, logRecord)
        val itemdata = holder.entity ?: return
        ChartTracker.trackClick(itemdata, "sub_item")
    }

    override fun onBindViewHolder2(holder: UserChartHolder, item: UserChartEntity) {
        holder.entity = item
        holder.title.text = item.title
        holder.action.text = item.actionText
        val adapter = holder.sublist.adapter as UserChartAdapter
        adapter.setItems(item.list)

        val instance = ConfigRepository.workConfiguration.getCommonConfig()
        // The description is hidden only when the common config has no region and the item's
        // region is "global" in any letter case. A null item region becomes the string "null" and
        // does not match.
        if (instance.getRegion() == null &&
            TextUtils.equals("global", ("" + item.region).lowercase(Locale.getDefault()))
        ) {
            holder.summary.visibility = View.GONE
        } else {
            // When the description is null, the summary keeps the visibility and text it had from
            // the holder's previous bind.
            item.description?.let {
                holder.summary.visibility = View.VISIBLE
                holder.summary.text = it
            }
        }
        // Reported on every bind, so a row that scrolls back into view is reported again.
        ChartTracker.trackExposure(item)
    }

    class UserChartHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set on each bind and read by the click handlers; it stays null until the first bind.
         */
        var entity: UserChartEntity? = null
        val title: TextView by bindView(R.id.txt_title)
        val summary: TextView by bindView(R.id.txt_summary)
        val action: TextView by bindView(R.id.btn_action)
        val sublist: RecyclerView by bindView(R.id.rcc_sublist)
    }
}
