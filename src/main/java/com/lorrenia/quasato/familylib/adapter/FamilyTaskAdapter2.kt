/*
 * Binds each task of the group into a FamilyTaskComponent view holder inflated from
 * item_family_task_card. The list passed in is kept as it is, not copied. items, dataList,
 * getDataList and data all return that same list, so a change made through any one of them is seen
 * by the others and by the rows at the next notify.
 */
package com.lorrenia.quasato.familylib.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean
import com.lorrenia.quasato.familylib.component.FamilyTaskActions
import com.lorrenia.quasato.familylib.component.FamilyTaskComponent

/**
 * The tasks of one group of the family task page, a row each: the task's text and its button, which
 * runs the task (status 1) or opens its links, as the single task card (FamilyTaskComponent) does.
 */
class FamilyTaskAdapter2(
    private val page: String,
    list: MutableList<FamilyTaskListBean>,
    private val task: FamilyTaskBean,
    private val interaction: FamilyTaskActions,
    @Suppress("unused") private val isShowCompleteView: Boolean = false
) : RecyclerView.Adapter<FamilyTaskComponent.FamilyTaskViewHolder>() {

    val items: MutableList<FamilyTaskListBean> = list

    /**
     * Renamed for the JVM because the property's default getter, getDataList, would clash with the
     * function below.
     */
    @get:JvmName("dataListItems")
    val dataList: MutableList<FamilyTaskListBean> get() = items

    fun getDataList(): MutableList<FamilyTaskListBean> = items

    val data: MutableList<FamilyTaskListBean> get() = items

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FamilyTaskComponent.FamilyTaskViewHolder =
        FamilyTaskComponent.FamilyTaskViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_family_task_card, parent, false)
        )

    override fun onBindViewHolder(holder: FamilyTaskComponent.FamilyTaskViewHolder, position: Int) {
        val item = items[position]
        holder.tvTitle.text = item.value
        holder.btnGo.text = item.statusDes
        holder.btnGo.setOnClickListener {
            // The click is reported before the action runs, with the page, the group's type and
            // the task's key.
            holder.reportTaskClick(page, task.type, item.key)
            if (item.status == 1) {
                // A null group type is passed as an empty string.
                interaction.onTaskComplete(task.type ?: "", item, false, task)
            } else {
                interaction.onCodeShare(item.deepLinkUrl, item.getDeepLinkUrl)
                // After the links open, a task that has a completion callback sends it as well.
                item.taskCompleteCallback?.let { interaction.markTaskComplete(it) }
            }
        }
    }
}
