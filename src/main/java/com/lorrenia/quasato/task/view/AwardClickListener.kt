/*
 * Passes reward-list callbacks to the fragment. Binding an award opens the award dialog, which
 * reloads daily tasks when it closes. Receiving points requests that reward through the fragment.
 */
package com.lorrenia.quasato.task.view

import android.content.DialogInterface
import android.view.View
import com.lorrenia.quasato.task.bean.AwardsBean
import com.lorrenia.quasato.task.bean.PointsBean
import app.task.list.TaskRewardAdapter
import task.ui.TaskTopAdapter

class AwardClickListener(private val view: View, private val fragment: TaskFragment) : TaskRewardAdapter.AwardsListener {
    override fun onAwardBind(holder: TaskTopAdapter.TaskTopViewHolder, model: AwardsBean) {
        // A null or empty base URL is replaced with the one TaskFragment.showTasks last stored.
        if (model.baseUrl.isNullOrEmpty()) {
            model.baseUrl = TaskStringHolder.getValue()
        }
        TaskFragment.showAwardDialog(model, view.context, DialogInterface.OnDismissListener {
            fragment.presenter.loadDailyTasks()
        })
    }

    override fun onPointsReceived(pointsBean: PointsBean) {
        fragment.requestTaskReward(pointsBean?.type, pointsBean?.key)
    }
}
