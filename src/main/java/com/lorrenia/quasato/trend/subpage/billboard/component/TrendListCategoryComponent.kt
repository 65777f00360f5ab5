/*
 * Binds one ranking category card: its title, a rule tip icon that opens a dialog, a see-all link
 * opened through DeepLinkRouter, and a nested vertical list whose rows are drawn by
 * TrendListCategoryItemComponent. The click listener given to the constructor is passed on to that
 * row component together with the category's bgIcon. Each bind builds a new layout manager and
 * adapter for the nested list.
 */
package com.lorrenia.quasato.trend.subpage.billboard.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.bean.IntroductionBean
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendAllListFragment
import com.lorrenia.quasato.trend.subpage.billboard.model.RankListItem
import l41.TrendListCategoryBinding
import qz0.DialogHelper
import x90.DeepLinkRouter

class TrendListCategoryComponent(
    var billboartItemClickListener: TrendAllListFragment.TrendListener
) : LegoComponent<TrendListCategoryComponent.ViewHolder, RankListItem>() {

    class ViewHolder(val binding: TrendListCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The tip icon is shown only when a rule object exists and its text has non-whitespace
     * content, so a null rule or blank text hides it.
     */
    private fun showRuleButton(rule: IntroductionBean?): Boolean {
        rule ?: return false
        return !rule.ruleText.isNullOrBlank()
    }

    /**
     * Repeats the null and blank checks, so a click does nothing when there is no rule text. The
     * dialog takes its title and body from the rule, and its button callback only dismisses it;
     * the safe call skips show when the helper returns null.
     */
    private fun showRules(context: Context, rule: IntroductionBean?) {
        rule ?: return
        if (rule.ruleText.isNullOrBlank().not()) {
            DialogHelper.showAlertDialog(
                context,
                rule.ruleTitle,
                rule.ruleText,
                ResourceUtils.getString(R.string.SM)
            ) { dialog, _ ->
                dialog.dismiss()
            }?.show()
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return TrendListCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { ViewHolder(it) }
    }

    override fun onBindData(holder: ViewHolder, data: RankListItem) {
        // 标题
        holder.binding.tvTitle.text = data.title

        // 排名规则
        holder.binding.ivTip.visibility = if (showRuleButton(data.rule)) View.VISIBLE else View.GONE
        // The lambda captures this bind's data, so each rebind replaces the listener with the new
        // item's rule.
        holder.binding.ivTip.setOnDebouncedClick {
            showRules(holder.binding.ivTip.context, data.rule)
        }

        // Check All
        holder.binding.tvSeeAll.setOnDebouncedClick {
            DeepLinkRouter.openDeepLink(holder.binding.tvSeeAll.context, data.deepLink)
        }

        // 排行榜列表
        holder.binding.rvList.layoutManager = LinearLayoutManager(holder.binding.rvList.context)
        // A new adapter is attached on every bind, and transformedModel is handed to it only when
        // it is non-null.
        holder.binding.rvList.adapter = LegoAdapter().apply {
            x(TrendListCategoryItemComponent(billboartItemClickListener, data.bgIcon))
            data.transformedModel?.let { q(it) }
        }
    }

}
