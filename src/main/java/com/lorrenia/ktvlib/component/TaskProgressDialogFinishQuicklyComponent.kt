/*
 * Shows one user from the task dialog's finish-quickly list, with their name and decorated avatar,
 * and reports taps to an optional listener. getViewHolder inflates the view binding, and
 * onBindData fills it on each bind.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.TaskInfoBean.TaskSoonUserBean
import nw.OnTaskUserClickListener
import vs.TaskFinishQuicklyItemBinding

internal class TaskProgressDialogFinishQuicklyComponent(private val mOnItemClickListener: OnTaskUserClickListener<TaskSoonUserBean>? = null) :
    LegoComponent<TaskProgressDialogFinishQuicklyComponent.ViewHolder, TaskSoonUserBean>() {

    override fun getViewHolder(view: ViewGroup): ViewHolder {
        val binding = TaskFinishQuicklyItemBinding.inflate(LayoutInflater.from(view.context), view, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: TaskProgressDialogFinishQuicklyComponent.ViewHolder, model: TaskSoonUserBean) {
        val binding = viewHolder.binding
        binding.tvName.text = model.name
        binding.avatarView.loadAvatar(model.profile, model.vInfoIcon, model.pendantIcon, pendantMovie = model.pendantMovie, honourIcon = model.honourIcon)
        // The click is debounced, and bindingAdapterPosition is read when the click happens, so
        // the listener gets the cell's current position rather than its position at bind time.
        binding.root.setOnDebouncedClick {
            mOnItemClickListener?.onItemClick(viewHolder.binding.root, model, viewHolder.bindingAdapterPosition)
        }
    }

    inner class ViewHolder(val binding: TaskFinishQuicklyItemBinding) : RecyclerView.ViewHolder(binding.root)
}
