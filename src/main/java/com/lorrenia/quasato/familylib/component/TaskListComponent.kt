/*
 * Binds a task list card whose rows are shown in a nested RecyclerView driven by
 * FamilyTaskAdapter2. Each bind with a non-null list builds a new adapter and stores it in
 * taskAdapter. The adapter is attached together with a divider, a vertical LinearLayoutManager and
 * a DefaultItemAnimator. removeTask works on the most recently created adapter, that is, on the
 * item bound last by this delegate.
 */
package com.lorrenia.quasato.familylib.component

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.ViewHolderDelegate
import decoration.DividerDecoration
import app.almelin.ui.RewardContainerViewHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.adapter.FamilyTaskAdapter2
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean

class TaskListComponent(private val pageName: String, private var exchangeInteraction: ExchangeInteraction) : ViewHolderDelegate<RewardContainerViewHolder, TaskListComponent.TaskListItem>() {
    /**
     * One adapter reference for the whole delegate, replaced on every bind that has a list.
     */
    private var taskAdapter: FamilyTaskAdapter2? = null
    override fun createViewHolder(parent: ViewGroup): RewardContainerViewHolder {
        val taskViewHolder = RewardContainerViewHolder(pageName, parent)
        return taskViewHolder
    }

    override fun onBindViewHolder(holder: RewardContainerViewHolder, model: TaskListItem) {
        holder.bindTitle(model)
        holder.itemView.setOnClickListener { onItemClick(it) }
        // With a null list, only the title and click listener are updated; the nested list keeps
        // what it had.
        if (model.list == null) return
        taskAdapter = FamilyTaskAdapter2(pageName, model.list!!, model, exchangeInteraction)
        // The divider is set to hide after the last row.
        val divider = DividerDecoration(1, ResourceUtils.getDrawable(R.drawable.s));
        divider.setShowLastDivider(false);
        holder.llRewardContainer.addItemDecoration(divider);
        holder.llRewardContainer.adapter = taskAdapter
        holder.llRewardContainer.layoutManager = LinearLayoutManager(holder.itemView.context)
        holder.llRewardContainer.itemAnimator = DefaultItemAnimator()


    }

    private fun onItemClick(view: View) {
        exchangeInteraction.onCompleteAll()
    }

    fun removeTask(gotChildTaskItemBean: FamilyTaskListBean, type: Int, position: Int,) {
        // Removes the bean by equality from the adapter's dataList, but only when an adapter
        // exists and both type and position are below its item count.
        if (taskAdapter != null && type < taskAdapter!!.itemCount && position < taskAdapter!!.itemCount) {
            taskAdapter!!.dataList.remove(gotChildTaskItemBean)
        }

    }
    /**
     * Wraps a FamilyTaskBean by passing it to the parent's copy constructor.
     */
    class TaskListItem(task: FamilyTaskBean) : FamilyTaskBean(task)
}
