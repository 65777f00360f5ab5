/*
 * Shows one task row with its name and progress. The holder keeps the inflated
 * DialogOtherTaskBinding, and onBindData writes the fields of a TaskInfoRepository.TaskItem into
 * it.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.room.viewmodel.TaskInfoRepository

import sz.DialogOtherTaskBinding

class LiveAssociationDialogOtherTaskComponent : LegoComponent<LiveAssociationDialogOtherTaskComponent.ViewHolder, LiveAssociationDialogOtherTaskComponent.TaskModel>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(DialogOtherTaskBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: TaskModel) {
        with(viewHolder.binding) {
            // A null taskName becomes an empty string, which also clears a name left over in a
            // recycled holder.
            taskName.text = model.bean.taskName ?: ""
            // For example, curr 3, max 10 and unit "times" give "3/10 times". The values are
            // placed into the string template as they are, so any null one prints as "null".
            taskProgress.text = "${model.bean.curr}/${model.bean.max} ${model.bean.unit}"
        }
    }

    class ViewHolder(val binding: DialogOtherTaskBinding) : RecyclerView.ViewHolder(binding.root)
    class TaskModel(val bean: TaskInfoRepository.TaskItem)
}
