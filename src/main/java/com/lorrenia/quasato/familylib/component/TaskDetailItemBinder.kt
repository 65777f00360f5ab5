/*
 * Binds one task detail line, an icon loaded from a URL plus a description, from a
 * FamilyTaskDetailBean.DetailListItem wrapped in TaskDetailItemModel. The holder looks up its two
 * views, and each bind loads the icon and sets the text.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTaskDetailBean
import imageloader.ImageLoader

class TaskDetailItemBinder :
    ViewHolderDelegate<TaskDetailItemBinder.TaskDetailViewHolder, TaskDetailItemBinder.TaskDetailItemModel>() {

    override fun createViewHolder(parent: ViewGroup): TaskDetailViewHolder {
        return TaskDetailViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.task_detail_item, parent, false)
        )
    }

    override fun onBindViewHolder2(
        viewHolder: TaskDetailViewHolder,
        taskDetailItemModel: TaskDetailItemModel
    ) {
        ImageLoader.with(viewHolder.ivIcon)
            .load(taskDetailItemModel.detailItem.iconUrl)
            .into(viewHolder.ivIcon)
        // A null text is shown as an empty string, so the description is cleared when a holder is
        // reused.
        viewHolder.tvDesc.text = taskDetailItemModel.detailItem.text ?: ""
    }

    class TaskDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView by bindView(R.id.iv_icon)
        val tvDesc: TextView by bindView(R.id.tv_desc)
    }

    /**
     * Wraps one detail bean. The setter is private, so the item is fixed at construction and only
     * read during binding.
     */
    class TaskDetailItemModel(detailItem: FamilyTaskDetailBean.DetailListItem) {
        var detailItem: FamilyTaskDetailBean.DetailListItem = detailItem
            private set
    }
}
