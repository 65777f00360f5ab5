package com.seldarel.community.ui.view

import com.seldarel.community.bean.CommunitySocialRuleBean

/** The rule lists of the community create page ask for a rule to be added, or a rule at an index to be edited. */
interface CommunityCreateSocialRuleChooseListener {
    fun onClickAddForbidRule()

    fun onClickForbidRule(index: Int, ruleBean: CommunitySocialRuleBean)

    fun onClickAddPromoteRule()

    fun onClickPromoteRule(index: Int, ruleBean: CommunitySocialRuleBean)

    /** The same, as the rule lists call them. */
    fun onClickForbidAdd() = onClickAddForbidRule()

    fun onClickForbidRuleEdit(index: Int, ruleBean: CommunitySocialRuleBean) = onClickForbidRule(index, ruleBean)

    fun onClickPromoteAdd() = onClickAddPromoteRule()

    fun onClickPromoteRuleEdit(index: Int, ruleBean: CommunitySocialRuleBean) = onClickPromoteRule(index, ruleBean)
}
