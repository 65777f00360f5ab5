/*
 * Binds a family task card from a FamilyTaskModel and routes the button click by task status. The
 * bind walks the model's task list and writes each entry's title, status text, click handler and
 * button style into the holder's views. A reward hint appears only when the join flag is 0 and the
 * entry has exactly one reward with a non-empty amount. On click, status 1 asks FamilyTaskActions
 * to complete the task. Any other status passes both deep link fields to onCodeShare and forwards
 * a present completion callback to markTaskComplete.
 */
package com.lorrenia.quasato.familylib.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTaskBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskListBean

/**
 * Card for family tasks; the button either runs the task or opens its deep link.
 */
class FamilyTaskComponent(private val page: String, private var mExchangeInteraction: FamilyTaskActions) : ViewHolderDelegate<FamilyTaskComponent.FamilyTaskViewHolder, FamilyTaskComponent.FamilyTaskModel>() {

    override fun onBindViewHolder2(holder: FamilyTaskViewHolder, model: FamilyTaskModel) {
        // A null task list leaves the holder untouched, so it keeps whatever an earlier bind put
        // there.
        val list = model.list ?: return
        list.map { familyTaskListBean ->
            holder.tvTitle.text = familyTaskListBean.value
            holder.btnGo.text = familyTaskListBean.statusDes
            holder.btnGo.setOnClickListener { onTaskClick(familyTaskListBean, holder, this, model, it) }
            holder.btnGo.setBackgroundResource(CommonR.drawable.common_btn_bg)
            holder.btnGo.setTextColorRes(CommonR.color.common_btn_text)
            // Only a single reward is shown as a hint
            var num = ""
            if (familyTaskListBean.reward != null) {
                if (familyTaskListBean.reward?.size == 1) {
                    num = familyTaskListBean.reward!![0].num ?: ""
                }
            }
            // When isJoinFamily is null, the hint's visibility is not touched at all; any non-zero
            // value hides it.
            model.isJoinFamily?.apply {
                if ((this == 0 && !TextUtils.isEmpty(num))) {
                    holder.tvMsg.text = ResourceUtils.getString(R.string.family_task_reward_tip, num)
                    holder.tvMsg.visibility = View.VISIBLE
                } else {
                    holder.tvMsg.visibility = View.GONE
                }
            }

        }

    }

    override fun createViewHolder(viewGroup: ViewGroup): FamilyTaskViewHolder = FamilyTaskViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_family_task_card, viewGroup, false))

    private fun onTaskClick(item: FamilyTaskListBean, holder: FamilyTaskViewHolder, component: FamilyTaskComponent, model: FamilyTaskModel, view: View) {
        if (item.status == 1) {
            val callback = Runnable {
                runTaskAction(component, model, item)
            }
            // In both branches the click is reported before the action runs.
            holder.reportTaskClick(page, model.type, item.key)
            callback.run()
        } else {
            holder.reportTaskClick(page, model.type, item.key)
            mExchangeInteraction.onCodeShare(item.deepLinkUrl, item.getDeepLinkUrl)
            item.taskCompleteCallback?.let { part1 ->
                mExchangeInteraction.markTaskComplete(part1)
            }
        }
    }

    private fun runTaskAction(component: FamilyTaskComponent, model: FamilyTaskModel, item: FamilyTaskListBean) {
        // A null model type is sent as an empty string.
        component.mExchangeInteraction.onTaskComplete(model.type ?: "", item, false, model)
    }

    class FamilyTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle by bindView<TextView>(R.id.tv_title)
        val btnGo by bindView<TextView>(R.id.btn_go)
        val tvMsg by bindView<TextView>(R.id.tv_msg)

        fun reportTaskClick(page: String, type: String?, taskId: String?) {
            // The task key goes under task_id, and the model type fills the argument that the
            // other track calls use for the event name; it may be null.
            val params = hashMapOf<String, Any?>()
            params["task_id"] = taskId
            AnalyticsTracker.instance().track(page, type, null, params)
        }
    }

    class FamilyTaskModel(task: FamilyTaskBean) : FamilyTaskBean(task)
}
