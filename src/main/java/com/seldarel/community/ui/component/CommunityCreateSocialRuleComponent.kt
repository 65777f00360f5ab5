/*
 * A Lego list component that renders one social-rule row for the community creation flow. Each
 * bind writes the rule's description into the row. It also sets a debounced click on the row root
 * that passes the bound CommunitySocialRuleBean to the callback given in the constructor.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.seldarel.community.bean.CommunitySocialRuleBean
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.ItemCommunityCreateSocialRuleBinding

class CommunityCreateSocialRuleComponent(private val onItemClickRule: (ruleBean : CommunitySocialRuleBean) -> Unit) : LegoComponent<CommunityCreateSocialRuleComponent.ViewHolder, CommunityCreateSocialRuleComponent.SocialRuleItem>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder( ItemCommunityCreateSocialRuleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(vh: ViewHolder, model: SocialRuleItem) {
        vh.binding.tvRuleDesc.setText(model.ruleBean.ruleDesc)
        // The click listener is set again on each bind, so a reused row reports the rule of its
        // current model rather than an earlier one.
        vh.binding.rootRule.setOnDebouncedClick {
            onItemClickRule.invoke(model.ruleBean)
        }
    }

    /**
     * Only ruleBean is read in this component; ruleId is kept on the item but unused here.
     */
    class SocialRuleItem(@JvmField val ruleId: Int, @JvmField val ruleBean: CommunitySocialRuleBean)

    class ViewHolder(itemBing: ItemCommunityCreateSocialRuleBinding) : RecyclerView.ViewHolder(itemBing.root) {
        val binding = itemBing
    }
}
