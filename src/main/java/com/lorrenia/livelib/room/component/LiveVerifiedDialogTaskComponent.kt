/*
 * Renders one task row with a name, a progress bar and a "current/max" counter. getViewHolder
 * inflates the row, and onBindData fills all three views from a TaskModel on every bind.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class LiveVerifiedDialogTaskComponent : LegoComponent<LiveVerifiedDialogTaskComponent.ViewHolder, LiveVerifiedDialogTaskComponent.TaskModel>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.h1, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: TaskModel) {
        // Max is set before progress because ProgressBar clamps progress to its current max. With
        // an old max of 5, setting curr 8 first would clamp it to 5, and raising max to 10
        // afterwards would leave the bar at 5.
        holder.pgbProgress.max = model.max
        holder.pgbProgress.progress = model.curr
        holder.txtName.text = model.name
        // For curr 3 and max 10 this shows "3/10". The text is not clamped, so a curr above max
        // prints exactly as given.
        holder.txtProgress.text = "${model.curr}/${model.max}"
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtName by bindView<TextView>(R.id.Xk)
        val txtProgress by bindView<TextView>(R.id.hl)
        val pgbProgress by bindView<ProgressBar>(R.id.Ed)
    }


    data class TaskModel(
            val name: String,
            val max: Int,
            val curr: Int,
            val isVerified: Boolean
    ) {
        override fun toString(): String = "Model(name=$name, max=$max, curr=$curr, isVerified=$isVerified)"
    }
}
