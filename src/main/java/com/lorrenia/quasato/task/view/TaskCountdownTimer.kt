/*
 * Counts down one timed task in one-second ticks and updates its row, then reloads daily tasks
 * when finished.
 */
package com.lorrenia.quasato.task.view

import android.os.CountDownTimer
import com.lorrenia.quasato.task.bean.TaskBean

class TaskCountdownTimer(private val datas : List<*>, private val index : Int, private val fragment : TaskFragment, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        fragment.presenter.loadDailyTasks()
    }

    override fun onTick(millisUntilFinished: Long) {
        (datas[index] as TaskBean).remainingTime = (millisUntilFinished / 1000).toString()
        // Adapter position is the data index plus one: index 0 refreshes row 1.
        fragment.adapter?.notifyItemChanged(index + 1)
    }
}
