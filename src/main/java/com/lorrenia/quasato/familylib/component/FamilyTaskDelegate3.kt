/*
 * Binds a family task card whose body is a nested vertical list of task entries. Each bind with a
 * list replaces the stored inner adapter with a new one built from that card's list, so moveTask
 * later acts on the data of the most recently bound card. A tap on the card itself calls
 * onCompleteAll, and the inner adapter receives the same actions object for its rows.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import decoration.DividerDecoration
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.almelin.ui.FamilyTaskViewHolder2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.adapter.FamilyTaskAdapter2
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean

class FamilyTaskDelegate3(private val page: String,
private var mExchangeInteraction: FamilyTaskActions) : ViewHolderDelegate<FamilyTaskViewHolder2, FamilyTaskDelegate3.FamilyTaskItemModel>() {

    /**
     * Stays null until a bind with a non-null list, and moveTask does nothing while it is null.
     */
    private var adapter: FamilyTaskAdapter2? = null

    override fun onCreateViewHolder(parent: ViewGroup): FamilyTaskViewHolder2 {
        val vh = FamilyTaskViewHolder2(page, parent)
        return vh
    }

    /**
     * Removes the bean from the inner list by equality, inserts it again at secondPos and reports
     * a move so the animator slides the row. For example, with 5 items, moving from 3 to 0 goes
     * ahead, but a secondPos of 5 fails the itemCount check and nothing happens.
     */
    fun moveTask(gotChildTaskItemBean: FamilyTaskListBean, firstPos: Int, secondPos: Int) {
        if (adapter != null && adapter!!.itemCount > firstPos && adapter!!.itemCount > secondPos) {
            adapter!!.getDataList().remove(gotChildTaskItemBean)
            adapter!!.getDataList().add(secondPos, gotChildTaskItemBean)
            adapter!!.notifyItemMoved(firstPos, secondPos)
        }
    }

    override fun onBindViewHolder(holder: FamilyTaskViewHolder2, bean: FamilyTaskItemModel) {
        holder.bind(bean)
        holder.itemView.setOnClickListener {
            mExchangeInteraction.onCompleteAll()
        }
        // A null list skips this block and leaves the inner RecyclerView with whatever adapter it
        // had before.
        bean.list?.let {
            adapter = FamilyTaskAdapter2(page, it, bean, mExchangeInteraction)
            val decoration = DividerDecoration(RecyclerView.VERTICAL, ResourceUtils.getDrawable(R.drawable.family_task_divider))
            decoration.setShowLastDivider(false)
            holder.getRecyclerView().addItemDecoration(decoration)
            holder.getRecyclerView().adapter = adapter
            holder.getRecyclerView().layoutManager = LinearLayoutManager(holder.itemView.context)
            holder.getRecyclerView().itemAnimator = DefaultItemAnimator()
        }
    }


    /**
     * Wraps a FamilyTaskBean by passing it to the superclass constructor, which gives the delegate
     * its own model type.
     */
    class FamilyTaskItemModel(task: FamilyTaskBean) : FamilyTaskBean(task)
}
