package com.seldarel.community.ui.view

import com.seldarel.community.bean.CommunitySocialRuleBean

/** The rule lists of the community create page ask for a rule to be added, or a rule at an index to be edited. */
interface CommunityCreateSocialRuleChooseListener {
    fun onClickForbidAdd()

    fun onClickForbidRuleEdit(index: Int, ruleBean: CommunitySocialRuleBean)

    fun onClickPromoteAdd()

    fun onClickPromoteRuleEdit(index: Int, ruleBean: CommunitySocialRuleBean)
}
