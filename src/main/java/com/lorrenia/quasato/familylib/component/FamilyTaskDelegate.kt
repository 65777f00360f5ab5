/*
 * Binds a FamilyTaskData card whose nested RecyclerView lists its task rows through
 * FamilyTaskAdapter2. The same FamilyTaskActions receives both the row actions and the card's own
 * click, which calls onCompleteAll. Each bind with a non-null list builds a new adapter and keeps
 * it in a field, so moveTask can only reorder rows after such a bind, and it acts on the card
 * bound last.
 */
package com.lorrenia.quasato.familylib.component

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.almelin.ui.FamilyTaskViewHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.adapter.FamilyTaskAdapter2
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import decoration.DividerDecoration

class FamilyTaskDelegate(
        private val page: String,
        private var mExchangeInteraction: FamilyTaskActions,
        private val isShowCompleteView: Boolean
) : ViewHolderDelegate<FamilyTaskViewHolder, FamilyTaskDelegate.FamilyTaskData>() {

    /**
     * Null until a bind sees a non-null list. Every such bind overwrites it, so it always points
     * at the most recently bound card's rows.
     */
    private var adapter: FamilyTaskAdapter2? = null

    override fun createViewHolder(parent: ViewGroup): FamilyTaskViewHolder {
        return FamilyTaskViewHolder(page, parent, isShowCompleteView)
    }

    /**
     * The row is removed by equality, not by fromPosition, and is then reinserted at toPosition.
     * fromPosition should therefore be the bean's current index, or the move animation will not
     * match the list. Example with 3 rows: a bean at index 2 moved to 0 gives remove, insert at 0,
     * then notifyItemMoved(2, 0).
     */
    fun moveTask(gotChildTaskItemBean: FamilyTaskListBean, fromPosition: Int, toPosition: Int) {
        val adapter = adapter ?: return
        // Both positions must be below itemCount, or nothing happens.
        if (fromPosition < adapter.itemCount && toPosition < adapter.itemCount) {
            adapter.items.remove(gotChildTaskItemBean)
            adapter.items.add(toPosition, gotChildTaskItemBean)
            adapter.notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onBindViewHolder2(holder: FamilyTaskViewHolder, bean: FamilyTaskData) {
        holder.bind(bean)
        holder.itemView.setOnClickListener {
            mExchangeInteraction.onCompleteAll()
        }
        // A value of 1 hides the divider, and any other number shows it tinted. A null value
        // leaves the divider as the holder already had it.
        bean.isJoinFamily?.toInt() ?. let {
            if (it == 1) {
                holder.divider.visibility = View.GONE
            } else {
                holder.divider.visibility = View.VISIBLE
                holder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.task_divider))
            }
        }
        bean.list?.let { list ->
            val adapter = FamilyTaskAdapter2(page, list, bean, mExchangeInteraction, isShowCompleteView)

            // Kept so that moveTask can reach the rows of this card.
            this.adapter = adapter
            val divider = ResourceUtils.getDrawable(R.drawable.task_item_divider)
            val dividerDecoration = DividerDecoration(RecyclerView.VERTICAL, divider)
            dividerDecoration.isDrawLastDivider = false
            holder.recyclerView.addItemDecoration(dividerDecoration)

            holder.recyclerView.adapter = adapter
            holder.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context)
            holder.recyclerView.itemAnimator = DefaultItemAnimator()
        }
    }

    /**
     * Built by handing an existing FamilyTaskBean to FamilyTaskBean's constructor, so the delegate
     * has its own model type.
     */
    class FamilyTaskData(task: FamilyTaskBean) : FamilyTaskBean(task)
}
