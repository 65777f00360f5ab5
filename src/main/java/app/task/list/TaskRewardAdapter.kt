/*
 * Combines a TaskAdapter and a TaskTopAdapter in one LegoAdapter and forwards their click
 * callbacks to two nullable listeners. Each child gets its callback object before it is passed to
 * B, with the task adapter first. The listeners are read only when a callback fires, so the owner
 * can set or replace them after construction.
 */
package app.task.list

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.task.bean.AwardsBean
import com.lorrenia.quasato.task.bean.PointsBean
import com.lorrenia.quasato.task.bean.TaskBean
import task.ui.TaskAdapter
import task.ui.TaskTopAdapter

class TaskRewardAdapter : LegoAdapter() {
    /**
     * Read on each task callback; while it is null, the callback is dropped.
     */
    var taskListener: TaskListener? = null
    var awardsListener: AwardsListener? = null

    private val awardsAdapter = TaskTopAdapter()
    private val taskAdapter = TaskAdapter()

    init {

        O(false)
        N(false)
        taskAdapter.setAwardAdapter(object : TaskAdapter.OnAwardClickListener {
            override fun onAwardClick(holder: TaskAdapter.TaskHolder, model: TaskBean) {
                taskListener?.onTaskBind(holder, model)
            }
        })
        B(taskAdapter)
        awardsAdapter.setListener(object : TaskTopAdapter.OnTaskClickListener {
            override fun onPointsClaimed(bean: PointsBean) {
                awardsListener?.onPointsReceived(bean)
            }

            override fun onAwardsClick(holder: TaskTopAdapter.TaskTopViewHolder, model: AwardsBean) {
                awardsListener?.onAwardBind(holder, model)
            }

        })
        B(awardsAdapter)
    }

    interface TaskListener {
        fun onTaskBind(holder: TaskAdapter.TaskHolder, model: TaskBean)

    }

    /**
     * Receives both callbacks from the TaskTopAdapter.
     */
    interface AwardsListener {
        fun onPointsReceived(bean: PointsBean)
        fun onAwardBind(holder: TaskTopAdapter.TaskTopViewHolder, model: AwardsBean)
    }


}
