/*
 * Shows one gold task with its name, a description and a progress bar. The holder keeps the
 * inflated DialogGoldTaskBinding, and onBindData reads the optional task inside a
 * TaskInfoRepository.GoldTask.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.room.viewmodel.TaskInfoRepository

import sz.DialogGoldTaskBinding

class LiveAssociationGoldTaskComponent : LegoComponent<LiveAssociationGoldTaskComponent.ViewHolder, LiveAssociationGoldTaskComponent.GoldTaskModel>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(DialogGoldTaskBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: GoldTaskModel) {
        with(viewHolder.binding) {
            val task = model.bean.task
            taskName.text = task?.taskName ?: ""
            desc.text = model.bean.desc ?: ""
            // With no task this text reads "null/null", while the bar below falls back to 0.
            progressText.text = "${task?.curr}/${task?.max}"
            // max is set before progress so that progress is clamped against the new max. For
            // example, curr 4 and max 10 fill 40% of the bar, and a missing task gives 0 of 0.
            progressBar.max = task?.max ?: 0
            progressBar.progress = task?.curr ?: 0
        }
    }

    class ViewHolder(val binding: DialogGoldTaskBinding) : RecyclerView.ViewHolder(binding.root)
    class GoldTaskModel(val bean: TaskInfoRepository.GoldTask)
}
