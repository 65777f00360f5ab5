/*
 * Renders one numbered entry of an editable list of social rules in a RecyclerView through the
 * LegoComponent base: getViewHolder inflates the item binding and onBindData fills it. The
 * displayed number and the id handed to the delete and edit callbacks both come from the holder's
 * layout position at bind time, not from RuleItem.ruleId. Vertical margins depend on where the row
 * sits within the adapter's item count, so the list gets extra space above its first row and below
 * its last.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.seldarel.community.bean.CommunitySocialRuleBean
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.ItemCommunityCreateSocialRuleEditBinding as AlbumDayViewModel

class CommunityCreateSocialRuleEditComponent(
    private val onItemClickDeleteRule: (ruleId: Int, rule: CommunitySocialRuleBean) -> Unit,
    private val onItemClickEditRule: (ruleId: Int, rule: CommunitySocialRuleBean) -> Unit,
) :
    LegoComponent<CommunityCreateSocialRuleEditComponent.ViewHolder, CommunityCreateSocialRuleEditComponent.RuleItem>() {
    class RuleItem(
        @JvmField val ruleId: Int,
        @JvmField val ruleBean: CommunitySocialRuleBean
    )

    class ViewHolder(val itemBing: AlbumDayViewModel) : RecyclerView.ViewHolder(itemBing.root)

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = AlbumDayViewModel.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: RuleItem) {
        val position = vh.layoutPosition
        // When the holder has no binding adapter the count falls back to 0, so a row at position 0
        // then takes the first-row branch.
        val itemCount = vh.bindingAdapter?.itemCount ?: 0
        // Layout position is zero-based, so the first row reads 1.
        vh.itemBing.ruleIndex.text = (position + 1).toString()
        vh.itemBing.ruleContent.text = model.ruleBean.ruleDesc
        vh.itemBing.ruleDelete.setOnDebouncedClick { onItemClickDeleteRule.invoke(position, model.ruleBean) }
        vh.itemBing.ruleEdit.setOnDebouncedClick { onItemClickEditRule.invoke(position, model.ruleBean) }
        vh.itemBing.ruleEdit.isVisible = model.ruleBean.isDefaultRule()
        // Margins in dp as top/bottom: a lone row gets 12/8; with three rows, positions 0, 1 and 2
        // get 12/0, 8/0 and 8/8.
        if (itemCount == 1) {
            vh.itemBing.rootRule.setMarginsPx(0, 12.dpToPx(), 0, 8.dpToPx())
        } else {
            when (position) {
                0 -> {
                    vh.itemBing.rootRule.setMarginsPx(0, 12.dpToPx(), 0, 0)
                }

                itemCount - 1 -> {
                    vh.itemBing.rootRule.setMarginsPx(0, 8.dpToPx(), 0, 8.dpToPx())
                }

                else -> {
                    vh.itemBing.rootRule.setMarginsPx(0, 8.dpToPx(), 0, 0)
                }
            }
        }
    }
}
