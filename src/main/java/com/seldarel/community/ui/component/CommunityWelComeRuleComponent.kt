/*
 * Shows a titled, numbered list of rule strings inside one component row. getViewHolder inflates
 * the binding and wraps it in ViewHolder, whose init gives the nested list a LinearLayoutManager.
 * onBindData then passes the model's rules and title to showRules, which sets the title and
 * attaches a fresh inner Adapter that fills one row per rule.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.seldarel.community.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import binding.CommunityWelcomeRuleBinding

class CommunityWelComeRuleComponent :
    LegoComponent<CommunityWelComeRuleComponent.ViewHolder, CommunityWelComeRuleComponent.RuleModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = CommunityWelcomeRuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: RuleModel) {
        // A null rule list is treated as empty, so the nested list shows no rows instead of
        // failing.
        vh.showRules(model.ruleList ?: emptyList(), model.ruleTitle)
    }

    /**
     * Both fields are nullable; a null title is set as-is on the title TextView.
     */
    class RuleModel(val ruleList: List<String>?, val ruleTitle: String?)
    class ViewHolder(private val itemBing: CommunityWelcomeRuleBinding) : RecyclerView.ViewHolder(itemBing.root) {
        private inner class Adapter(private val rules: List<String>) :
            RecyclerView.Adapter<RuleItemViewHolder>() {

            override fun getItemCount(): Int {
                return rules.size
            }

            override fun onBindViewHolder(holder: RuleItemViewHolder, position: Int) {
                // Positions are zero-based, so the first rule is labelled "1" and the third "3".
                holder.txtIndex.text = "${position + 1}"
                holder.txtContent.text = rules.getOrNull(position)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleItemViewHolder {
                return RuleItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_community_rule, parent, false)
                )
            }
        }

        private inner class RuleItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Both row views are resolved from the item view through the bindView property
             * delegate.
             */
            val txtIndex by bindView<TextView>(R.id.txt_index)
            val txtContent by bindView<TextView>(R.id.txt_content)
        }

        init {
            // The layout manager is set once per holder here, so each later bind only has to swap
            // the adapter.
            itemBing.rvRules.layoutManager = LinearLayoutManager(itemBing.root.context)
        }

        fun showRules(rules: List<String>, title: String?) {
            itemBing.txtTitle.text = title
            // A new Adapter is built on every bind, so a recycled holder drops the previous
            // model's rules entirely.
            itemBing.rvRules.adapter = Adapter(rules)
        }
    }
}
