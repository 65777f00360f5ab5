/*
 * Binds a family task group into a TaskViewHolder whose tasks are split across pager pages of
 * MAX_PAGE_ROW rows each. createViewHolder calls initPager once on each new holder before it is
 * ever bound. On bind, the title and join mask are set and each task goes into slot index % 4 of
 * page index / 4, with pages created on demand. Surplus pages are then trimmed and the pager
 * container is sized to the visible rows. Item taps and task taps both go to the shared
 * ExchangeInteraction.
 */
package com.lorrenia.quasato.familylib.component

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.almelin.ui.TaskViewHolder
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean

class FamilyTaskGroupComponent(private val pageName: String, private var exchangeInteraction: ExchangeInteraction) : ViewHolderDelegate<TaskViewHolder, FamilyTaskGroupComponent.FamilyTaskItem>() {

    override fun createViewHolder(parent: ViewGroup): TaskViewHolder {
        val taskViewHolder = TaskViewHolder(pageName, parent)
        taskViewHolder.initPager()
        return taskViewHolder
    }

    override fun onBindViewHolder(holder: TaskViewHolder, model: FamilyTaskItem) {
        holder.bindTitle(model)
        holder.itemView.setOnClickListener { onItemClick(it) }
        // When isJoinFamily is null, the mask keeps whatever visibility the recycled holder had. A
        // value of 1 hides the mask; any other value shows it with a tinted background.
        if (model.isJoinFamily != null) {
            if (model.isJoinFamily!!.toInt() == 1) {
                holder.joinFamilyMask.visibility = View.GONE
            } else {
                holder.joinFamilyMask.visibility = View.VISIBLE
                holder.joinFamilyMask.setBackgroundColor(ResourceUtils.getColor(R.color.f))
            }
        }
        val list = model.list
        if (list != null) {
            list.forEachIndexed { index, it ->
                //超过pager大小，添加一个pager
                if (holder.viewList.size <= index / MAX_PAGE_ROW) {
                    holder.viewList.add(holder.createPage())
                }
                holder.addTaskView(index % MAX_PAGE_ROW, holder.viewList[index / MAX_PAGE_ROW] as ViewGroup, it, model.type, { onTaskClick(model, it) }, exchangeInteraction, R.layout.item_family_task_card)
            }
            // The page count is list.size / 4 rounded up: 9 tasks give 2 + 1 = 3 pages and 8 tasks
            // give 2. Pages left over from a longer earlier bind are removed from the end.
            val currentPage = list.size / MAX_PAGE_ROW + if (list.size % MAX_PAGE_ROW == 0) 0 else 1
            while (holder.viewList.size > currentPage) {
                holder.viewList.removeAt(holder.viewList.size - 1)
            }
            val currentPageView = holder.viewList.getOrNull(currentPage) as LinearLayout?
            if (currentPageView != null && list.size % MAX_PAGE_ROW != 0) {
                while (currentPageView.childCount > list.size % MAX_PAGE_ROW) {
                    currentPageView.removeViewAt(currentPageView.childCount - 1)
                }
            }
            // The height covers at most four 68dp rows, plus 24dp when there is more than one
            // page. For example, 6 tasks give 4 * 68 + 24 = 296dp and 3 tasks give 204dp.
            holder.pagerContainer.layoutParams.height = list.size.coerceAtMost(MAX_PAGE_ROW) * ResourceUtils.dpToPx(68) + if (list.size > MAX_PAGE_ROW) ResourceUtils.dpToPx(24) else 0
            // Reassigning the same params object makes the view apply the changed height.
            holder.pagerContainer.layoutParams = holder.pagerContainer.layoutParams
        }
        // Refreshes the pager so it reflects the pages added or removed above.
        holder.viewPager.adapter?.notifyDataSetChanged()
    }

    private fun onItemClick(view: View) {
        exchangeInteraction.onCompleteAll()
    }

    private fun onTaskClick(model: FamilyTaskItem, item: FamilyTaskListBean) {
        // A null type is passed as an empty string.
        exchangeInteraction.onTaskComplete(model.type ?: "", item, true, model)
    }
    fun onChildTaskRemoved(gotChildTaskItemBean: FamilyTaskListBean, type: Int, position: Int) {
    }
    class FamilyTaskItem(task: FamilyTaskBean) : FamilyTaskBean(task)

    companion object {
        /**
         * Number of task rows per pager page, and the divisor for page and slot indices.
         */
        const val MAX_PAGE_ROW = 4
    }
}
