/*
 * Renders one exchange task as a list item: a title from the task's value, an optional action
 * button, and a row of reward views. getViewHolder inflates the row, and onBindData fills it,
 * calling getRewardView once per reward with the task's ratio, or 0 when that is null. Button
 * clicks go to the optional listener, and reward icons load through Glide only when the context is
 * present and valid.
 */
package com.lorrenia.quasato.sliverexchange

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.sliverexchange.bean.ExchangeConfigBean
import com.lorrenia.starmakerapp.R

class SilverExchangeTaskComponent(
    private var listener: TaskClickListener? = null
) : LegoComponent<SilverExchangeTaskComponent.ViewHolder, ExchangeConfigBean.TasksBean.TaskItem>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.za, container, false)
        return ViewHolder(view)
    }

    /**
     * Runs on every bind, including for recycled holders, so each view is reset here rather than
     * added to.
     */
    override fun onBindData(viewHolder: ViewHolder, bean: ExchangeConfigBean.TasksBean.TaskItem) {
        viewHolder.tvTitle.text = bean.value
        val btnText = bean.statusDes ?: ""
        viewHolder.tvBtn.text = btnText
        // A null or empty statusDes hides the button; for example, null becomes "" and the button
        // is set to GONE.
        viewHolder.tvBtn.visibility = if (btnText.isNotEmpty()) View.VISIBLE else View.GONE
        // The handler is replaced on each bind so that it reports the task currently shown; with
        // no listener, clicks do nothing.
        viewHolder.tvBtn.setOnDebouncedClick {
            listener?.onTaskClick(bean)
        }
        // Clearing first stops rewards from a previously bound task from piling up in a reused
        // row.
        viewHolder.llRewards.removeAllViews()
        bean.rewards?.forEach {
            viewHolder.llRewards.addView(
                getRewardView(
                    viewHolder.itemView.context,
                    bean.ratio ?: 0,
                    it
                )
            )
        }
    }

    /**
     * Builds a detached reward view, which the caller then adds to the rewards row.
     */
    private fun getRewardView(
        context: Context?,
        ratio: Int,
        bean: ExchangeConfigBean.TasksBean.TaskItem.Reward
    ): View {
        val convertView = View.inflate(context, R.layout.Ud, null)
        val mRewardIcon = convertView.findViewById<ImageView>(R.id.Rv)
        val mRewardNum = convertView.findViewById<TextView>(R.id.Sv)
        val mRewardRatio = convertView.findViewById<TextView>(R.id.Tv)
        // When the context is null or fails isValidContext, Glide is skipped and the icon keeps
        // whatever the layout inflated.
        val shouldLoad = context != null && context.isValidContext()
        val glideRequest = if (shouldLoad) Glide.with(context!!) else null
        glideRequest?.load(bean.mRewardIcon)?.into(mRewardIcon)
        mRewardNum.text = bean.mRewardNum
        mRewardRatio.text = "x$ratio"
        // A ratio of 3 shows "x3"; a ratio of 0 or less hides the label, which includes the case
        // where the task's ratio was null.
        mRewardRatio.visibility = if (ratio > 0) View.VISIBLE else View.GONE
        return convertView
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView by bindView(R.id.vM)
        val llRewards: LinearLayout by bindView(R.id.hp)
        val tvBtn: TextView by bindView(R.id.lE)

    }

    /**
     * The host implements this to react when a task's button is tapped.
     */
    interface TaskClickListener {
        fun onTaskClick(task: ExchangeConfigBean.TasksBean.TaskItem)
    }
}
