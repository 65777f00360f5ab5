/*
 * Binds a family task group row. The shared task holder draws the bean, and a mask covers the row
 * unless the join flag equals 1. Any sub-task list is shown in a nested recycler with its own
 * adapter. The latest nested adapter is kept in a field, and moveTask reorders items in it.
 * Tapping the row calls the complete-all action.
 */
package com.lorrenia.quasato.familylib.component

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.ViewHolderDelegate
import decoration.DividerDecoration
import app.almelin.ui.FamilyTaskViewHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.adapter.FamilyTaskAdapter2
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean

class FamilyTaskAdapter(
    private val page: String,
    private val exchangeInteraction: FamilyTaskActions
) : ViewHolderDelegate<FamilyTaskViewHolder, FamilyTaskAdapter.TaskModel>() {

    class TaskModel(task: FamilyTaskBean) : FamilyTaskBean(task)

    /**
     * Replaced on every bind whose bean has a list, so it always points at the nested adapter from
     * the latest such bind.
     */
    private var taskAdapter: FamilyTaskAdapter2? = null

    override fun createViewHolder(parent: ViewGroup): FamilyTaskViewHolder {
        return FamilyTaskViewHolder(page, parent)
    }

    override fun onBindViewHolder(
        holder: FamilyTaskViewHolder,
        bean: TaskModel
    ) {

        holder.bind(bean)
        holder.itemView.setOnClickListener {
            onExchangeClick(it)
        }

        val joinFamily = bean.isJoinFamily
        // A null flag leaves the mask as the recycled holder last had it; 1 hides the mask, and
        // any other value shows it tinted.
        if (joinFamily != null) {
            if (joinFamily.toInt() == 1) {
                holder.maskView.visibility = View.GONE
            } else {
                holder.maskView.visibility = View.VISIBLE
                holder.maskView.setBackgroundColor(ResourceUtils.getColor(R.color.f))
            }
        }


        val list = bean.list
        // With no list, the nested recycler and the stored adapter are left untouched.
        if (list != null) {
            taskAdapter = FamilyTaskAdapter2(page, list, bean, exchangeInteraction)
            val drawable: Drawable = ResourceUtils.getDrawable(R.drawable.s)
            val dividerItemDecoration = DividerDecoration(DividerItemDecoration.VERTICAL, drawable)
            dividerItemDecoration.setShowLastDivider(false)
            holder.recyclerView.addItemDecoration(dividerItemDecoration)
            holder.recyclerView.adapter = taskAdapter
            holder.recyclerView.layoutManager =
                LinearLayoutManager(holder.itemView.context)
            holder.recyclerView.itemAnimator = DefaultItemAnimator()
        }
    }

    private fun onExchangeClick(view: View) {
        exchangeInteraction.onCompleteAll()
    }
    /**
     * Moves an item only when both positions are below the nested adapter's count. The item is
     * removed by equality, reinserted at toPosition, and the move is announced. For example, with
     * 5 items, moving 1 to 3 works, while moving 1 to 5 does nothing.
     */
    fun moveTask(gotChildTaskItemBean: FamilyTaskListBean, fromPosition: Int, toPosition: Int) {
        val itemCount = taskAdapter?.itemCount
        if (itemCount != null) {
            if (fromPosition < itemCount && toPosition < itemCount) {
                taskAdapter?.items?.remove(gotChildTaskItemBean)
                taskAdapter?.items?.add(toPosition, gotChildTaskItemBean)
                taskAdapter?.notifyItemMoved(fromPosition, toPosition)
            }
        }


    }
}
