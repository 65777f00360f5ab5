/*
 * Binds a family task block. The holder fills itself from the model, and a tap anywhere on the
 * block calls onCompleteAll. The task list goes into a nested FamilyTaskAdapter2. The adapter from
 * the most recent bind with a non-null list is kept in a field, so moveTask can reorder its data
 * later. Calling moveTask before such a bind does nothing.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.adapter.FamilyTaskAdapter2
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import decoration.DividerDecoration
import familytask.FamilyTaskHolder

class FamilyTaskDelegate2(private val page: String,
                          private var mExchangeInteraction: FamilyTaskActions
) : ViewHolderDelegate<FamilyTaskHolder, FamilyTaskDelegate2.FamilyTaskModel>() {
    private var adapter: FamilyTaskAdapter2? = null
    override fun createViewHolder(parent: ViewGroup): FamilyTaskHolder {
        return FamilyTaskHolder(page, parent)
    }

    fun moveTask(gotChildTaskItemBean: FamilyTaskListBean, fromPosition: Int, toPosition: Int) {
        // Returns with no change when either position is at or beyond the current item count.
        if (adapter == null || fromPosition >= adapter!!.itemCount || toPosition >= adapter!!.itemCount) return
        adapter?.run {
            // The bean is removed by equality and reinserted at toPosition, so the data order
            // matches the notifyItemMoved animation.
            data.remove(gotChildTaskItemBean)
            data.add(toPosition, gotChildTaskItemBean)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onBindViewHolder(holder: FamilyTaskHolder, model: FamilyTaskModel) {
        holder.bind(model)
        holder.itemView.setOnClickListener {
            mExchangeInteraction.onCompleteAll()
        }
        when (model.isJoinFamily) {
            // A null isJoinFamily leaves the divider as the recycled holder last had it, and 1
            // hides it.
            null -> {
            }
            1 -> holder.divider.visibility = View.GONE
            else -> {
                holder.divider.visibility = View.VISIBLE
                holder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.family_task_divider_bg))
            }
        }
        model.list?.run {
            adapter = FamilyTaskAdapter2(page, this, model, mExchangeInteraction)
            val drawable = ResourceUtils.getDrawable(R.drawable.family_task_divider)
            // Dividers are drawn between task rows but not after the last one.
            holder.recyclerView.addItemDecoration(DividerDecoration(1, drawable).apply {
                isDrawLastDivider = false
            })
            holder.recyclerView.adapter = adapter
            holder.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context)

            holder.recyclerView.itemAnimator = DefaultItemAnimator()
        }
    }

    class FamilyTaskModel(task: FamilyTaskBean) : FamilyTaskBean(task)
}
