/*
 * Shows one visitor task description row. The holder puts the block's value in the title and wires
 * the rule icon so that a click passes the block's tips to the clickRule function given to the
 * binder.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.onSafeClick
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyVisitorTaskBlock

class FamilyVisitorTaskBinder(
    private val clickRule: (String) -> Unit
) : ViewHolderDelegate<FamilyVisitorTaskBinder.TaskViewHolder, FamilyVisitorTaskBinder.Model>() {
    override fun onBindViewHolder2(holder: TaskViewHolder, model: Model) {
        holder.bind(model, clickRule)
    }

    override fun createViewHolder(viewGroup: ViewGroup): TaskViewHolder {
        return TaskViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.family_visitor_task_desc, viewGroup, false))
    }

    /**
     * Wraps a FamilyVisitorTaskBlock with a nullable baseUrl. Being a data class, it compares by
     * both values.
     */
    data class Model(
        val baseUrl: String?,
        val data: FamilyVisitorTaskBlock
    )

    class TaskViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val title: TextView by bindView(R.id.task_title)
        private val rule: ImageView by bindView(R.id.task_rule)

        /**
         * The click handler is set again on each bind, so a recycled holder sends the tips of the
         * model it currently shows.
         */
        fun bind(model: Model, clickRule: (String) -> Unit) {
            val data = model.data
            title.text = data.value
            rule.onSafeClick {
                clickRule(data.tips)
            }
        }

    }

}
