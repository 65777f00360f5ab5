/*
 * Row delegate that binds a TaskBean into a task row: title, a status button, a nested grid of
 * awards, a badge shown when awards are at their maximum, and an optional countdown. A tap on the
 * status button goes through handleClick, which opens the task's deep link or passes the row to
 * the listener registered with setAwardAdapter, depending on status. Every bind overwrites the
 * fields holding the last bound model and its time view, so they always refer to the most recently
 * bound row.
 */
package task.ui

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import app.task.list.TaskHeaderAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.task.bean.TaskBean
import java.util.Locale

class TaskAdapter : ViewHolderDelegate<TaskAdapter.TaskHolder, TaskBean>() {
    /**
     * Click listener for rows whose status is 1; while it is null those taps do nothing, because
     * of the safe call in handleClick.
     */
    private var awardAdapter: OnAwardClickListener? = null
    /**
     * Last bound model and its time text view; each onBindViewHolder call replaces both.
     */
    private var task: TaskBean? = null
    private var timeView: TextView? = null

    interface OnAwardClickListener {
        fun onAwardClick(holder: TaskHolder, task: TaskBean)
    }

    class TaskHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.task_list_title)
        val actionButton: TextView = itemView.findViewById(R.id.task_list_action_button)
        val awardList: RecyclerView = itemView.findViewById(R.id.award_list)
        val maxImage: ImageView = itemView.findViewById(R.id.award_max_img)
        val timeLayout: LinearLayout = itemView.findViewById(R.id.task_item_time_layout)
        val timeText: TextView = itemView.findViewById(R.id.tv_task_item_time)
    }


    override fun createViewHolder(parent: ViewGroup): TaskHolder {
        return TaskHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_task, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TaskHolder, model: TaskBean) {
        task = model
        timeView = holder.timeText
        // A new nested adapter is created and attached on every bind rather than reused from the
        // holder.
        val adapter = TaskHeaderAdapter()
        holder.awardList.adapter = adapter
        holder.awardList.layoutManager =
                GridLayoutManager(holder.itemView.context, if ((model.awards?.award?.size ?: 0) < 3) (model.awards?.award?.size ?: 1).coerceAtLeast(1) else 3)
        adapter.C(model.awards?.award)
        holder.titleView.text = model.value

        if (!model.statusDes.isNullOrEmpty()) {
            holder.actionButton.visibility = View.VISIBLE
            holder.actionButton.text = model.statusDes?.uppercase(Locale.getDefault())
            holder.actionButton.setOnClickListener { handleClick(model, holder, this, it) }
            // Set after setOnClickListener, which makes the view clickable again; reversing the
            // order would leave status-2 buttons clickable.
            holder.actionButton.isClickable = model.status != 2
            holder.actionButton.setTextColor(
                when (model.status) {
                    0 -> ResourceUtils.getColor(R.color.c_FF4572)
                    1 -> ResourceUtils.getColor(R.color.white)
                    2 -> ResourceUtils.getColor(R.color.white)
                    else -> ResourceUtils.getColor(R.color.c_FF4572)
                }
            )
            holder.actionButton.background =
                    when (model.status) {
                        0 -> ResourceUtils.getDrawable(R.drawable.task_item_bg_grey)
                        1 -> ResourceUtils.getDrawable(R.drawable.task_item_bg_pink)
                        2 -> ResourceUtils.getDrawable(R.drawable.task_item_bg_black_grey)
                        else -> ResourceUtils.getDrawable(R.drawable.task_item_bg_grey)
                    }
        } else {
            holder.actionButton.visibility = View.GONE
        }
        if(model.awards?.isMax == 1){
            holder.maxImage.visibility = View.VISIBLE
        }else{
            holder.maxImage.visibility = View.GONE
        }

        // Read as a string; the day style shows it directly, and the other style treats it as
        // seconds.
        val remainingTime = model.remainingTime;

        // 剩余时间
        if (model.remainingTime.isNullOrEmpty()){
            holder.timeLayout.visibility = View.GONE
        }else{
            holder.timeLayout.visibility = View.VISIBLE
            // 倒计时的风格，1：天  0:时分秒
            if (model.timeStyle == "1"){
                holder.timeText.text = ResourceUtils.getString(R.string.task_time_down_units_days,model.remainingTime)
            }else {
                // Seconds are multiplied by 1000 into milliseconds before formatting, so "3661"
                // becomes 3661000 ms, shown as hours, minutes and seconds.
                holder.timeText.text = DateFormatter.format((remainingTime?.toLong() ?: 0L) * 1000, DateFormatType.HH_MM_SS)
            }
        }


    }

    private fun handleClick(model: TaskBean, holder: TaskHolder, taskAdapter: TaskAdapter, it: View) {
        // Status 0 and any unknown status open the deep link, using an empty string when it is
        // null; status 1 notifies the award listener; status 2 does nothing.
        when (model.status) {
            0 -> {
                DeeplinkRouter.open(holder.itemView.context, model.deepLinkUrl ?: "")
            }
            1 -> {
                taskAdapter.awardAdapter?.onAwardClick(holder, model)
            }
            2 -> {
            }
            else -> {
                DeeplinkRouter.open(holder.itemView.context, model.deepLinkUrl ?: "")
            }
        }

    }

    /**
     * Registers the listener that gets status-1 taps; it replaces any earlier one and applies to
     * every row.
     */
    fun setAwardAdapter(adapter: OnAwardClickListener) {
        this.awardAdapter = adapter
    }
}
