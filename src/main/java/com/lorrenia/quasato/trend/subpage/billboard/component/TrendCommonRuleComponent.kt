/*
 * Binds a rule header row through view binding. It shows the title, and its help icon opens an
 * alert with the rule's title and text and one button that dismisses it. When the rule is null the
 * help tap does nothing, and the row shrinks to an invisible 6 dp spacer.
 */
package com.lorrenia.quasato.trend.subpage.billboard.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.bean.IntroductionBean
import databinding.ItemTrendRuleBinding
import dialog.DialogHelper

class TrendCommonRuleComponent(
    var paddingH: Int = ResourceUtils.dpToPx(4.5f)
) : LegoComponent<TrendCommonRuleComponent.ViewHolder, TrendCommonRuleComponent.RuleModel>() {

    class RuleModel(val rule: IntroductionBean?, val title: String?)

    class ViewHolder(val binding: ItemTrendRuleBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Returns early on a null rule, so no dialog opens. show() is called only when showAlertDialog
     * returns a non-null dialog.
     */
    private fun showRules(context: Context, rule: IntroductionBean?) {
        val r = rule ?: return
        DialogHelper.showAlertDialog(context, r.ruleTitle, r.ruleText, ResourceUtils.getString(R.string.SM)) { dialog, _ ->
            dialog.dismiss()
        }?.show()
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemTrendRuleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding).also {
            it.itemView.setPadding(paddingH, 0, paddingH, 0)
        }
    }

    override fun onBindData(holder: ViewHolder, model: RuleModel) {
        holder.binding.tvTitle.text = model.title
        holder.binding.ivHelp.setOnClickListener {
            // The rule is captured from the model bound at this time. Rebinding the holder
            // replaces the listener.
            showRules(holder.binding.ivHelp.context, model.rule)
        }
        // Both branches set height and visibility, so a recycled holder that was hidden for a null
        // rule becomes visible again.
        if (model.rule == null) {
            holder.itemView.layoutParams.height = ResourceUtils.dpToPx(6)
            holder.itemView.visibility = View.INVISIBLE
        } else {
            holder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.itemView.visibility = View.VISIBLE
        }
    }
}
