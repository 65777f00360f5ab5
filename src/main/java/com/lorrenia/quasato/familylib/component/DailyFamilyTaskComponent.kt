package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.almelin.ui.FamilyTaskViewHolder2
import com.lorrenia.quasato.familylib.adapter.FamilyTaskAdapter2
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean

/**
 * The daily family tasks' card ("daily_family_task"): the group's title over its task list. It
 * keeps the list's adapter of the card last bound, so a finished task can be moved down the list.
 */
class DailyFamilyTaskComponent(private val page: String, private val interaction: FamilyTaskActions) :
    ViewHolderDelegate<FamilyTaskViewHolder2, DailyFamilyTaskComponent.DailyTaskModel>() {

    private var adapter: FamilyTaskAdapter2? = null

    override fun onCreateViewHolder(parent: ViewGroup): FamilyTaskViewHolder2 = FamilyTaskViewHolder2(page, parent)

    /** Moves the task at [from] to [to] in the card's list; positions outside the list change nothing. */
    fun moveTask(task: FamilyTaskListBean, from: Int, to: Int) {
        val adapter = adapter ?: return
        if (from >= adapter.itemCount || to >= adapter.itemCount) return
        adapter.getDataList().remove(task)
        adapter.getDataList().add(to, task)
        adapter.notifyItemMoved(from, to)
    }

    override fun onBindViewHolder(holder: FamilyTaskViewHolder2, bean: DailyTaskModel) {
        holder.bind(bean)
        bean.list?.let {
            adapter = FamilyTaskAdapter2(page, it, bean, interaction)
            holder.getRecyclerView().layoutManager = LinearLayoutManager(holder.itemView.context)
            holder.getRecyclerView().adapter = adapter
        }
    }

    class DailyTaskModel(task: FamilyTaskBean) : FamilyTaskBean(task)
}
